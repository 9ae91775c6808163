// Stand-in for Baidu Mobile Stat's StatService: page and event statistics are not reported anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
	}
}
