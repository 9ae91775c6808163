package com.fenleno.taptapcomic.utils;

import com.fenleno.taptapcomic.TapTapComicApplication;
import com.google.analytics.tracking.android.Tracker;

public class GoogleUtils {
	// the tracker the application set up at start
	public static Tracker getGaTracker() {
		return TapTapComicApplication.getGaTracker();
	}
}
