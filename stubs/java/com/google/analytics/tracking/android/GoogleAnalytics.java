// Stand-in for Google Analytics v3's GoogleAnalytics: hands out trackers; no hit leaves the device.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}

	public void setDryRun(boolean dryRun) {
	}
}
