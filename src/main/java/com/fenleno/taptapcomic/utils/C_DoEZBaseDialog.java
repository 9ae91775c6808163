package com.fenleno.taptapcomic.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.analytics.tracking.android.MapBuilder;

/**
 * The Class C_DoEZBaseDialog.
 */
public abstract class C_DoEZBaseDialog extends Dialog {

    /**
     * Instantiates a new c_ do ez base dialog.
     *
     * @param context the context
     * @param cancelable the cancelable
     * @param cancelListener the cancel listener
     */
    protected C_DoEZBaseDialog(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // The screen name comes from the runtime class, so each subclass reports under its own
        // name. It is set at construction so the app view sent in onStart carries it.
        GoogleUtils.getGaTracker().set("&cd", this.getClass().getName());
    }

    /**
     * Instantiates a new c_ do ez base dialog.
     *
     * @param context the context
     */
    public C_DoEZBaseDialog(final Context context) {
        super(context);
        GoogleUtils.getGaTracker().set("&cd", this.getClass().getName());
    }

    /**
     * Instantiates a new c_ do ez base dialog.
     *
     * @param context the context
     * @param theme the theme
     */
    public C_DoEZBaseDialog(final Context context, final int theme) {
        super(context, theme);
        GoogleUtils.getGaTracker().set("&cd", this.getClass().getName());
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleUtils.getGaTracker().send( MapBuilder.createAppView().build());
        // Each start here is matched by the stop in onStop, so the session covers only the time
        // the dialog is shown.
        FlurryUtils.StartFlurryAnalytics(this.getContext());
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        FlurryUtils.StopFlurryAnalytics(this.getContext());
    }
}
