/*
 * Serves as an abstract base for the app's dialogs, passing its three constructors straight to
 * Dialog. It ties analytics to the dialog's visibility by calling FlurryUtils start in onStart and
 * stop in onStop with the dialog's own context, each time after the superclass call.
 */
package com.fenleno.taptapcomic.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class C_TapTapComicBaseDialog extends Dialog{

    protected C_TapTapComicBaseDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public C_TapTapComicBaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public C_TapTapComicBaseDialog(Context context) {
        super(context);
    }
    
    protected void onStart(){
        super.onStart();
        FlurryUtils.StartFlurryAnalytics( getContext() );
    }
    
    protected void onStop(){
        super.onStop();
        FlurryUtils.StopFlurryAnalytics( getContext() );
    }
}
