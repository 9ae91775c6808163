// Stand-in for BugSense's BugSenseHandler: crashes are not reported anywhere.
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

	public static void initAndStartSession(Context context, String apiKey) {
	}
}
