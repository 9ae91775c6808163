// Stand-in for MagicWindow's MLink: no routes are registered, so a link opens the app's launcher with the link as data.
package com.zxinsight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MLink {

	private final Context context;

	private MLink(Context context) {
		this.context = context;
	}

	public static MLink getInstance(Context context) {
		return new MLink(context.getApplicationContext());
	}

	public void registerWithAnnotation(Context context) {
	}

	// Deferred links come from the MagicWindow servers and app stores; there are none here.
	public void deferredRouter() {
	}

	public void checkYYB() {
	}

	public void router(Uri uri) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			context.startActivity(intent.setData(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
