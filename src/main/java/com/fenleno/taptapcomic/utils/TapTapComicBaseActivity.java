package com.fenleno.taptapcomic.utils;

import android.app.Activity;

/**
 * Base of the app's screens. Like C_TapTapComicBaseDialog it starts analytics in onStart and stops
 * them in onStop, so subclasses overriding these must call super.
 */
public class TapTapComicBaseActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		FlurryUtils.StartFlurryAnalytics(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryUtils.StopFlurryAnalytics(this);
	}
}
