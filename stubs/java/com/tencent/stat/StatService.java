// Stand-in for Tencent MTA's StatService: custom events are not reported anywhere.
package com.tencent.stat;

import android.content.Context;

public class StatService {

	public static void trackCustomEvent(Context context, String eventId, String... args) {
	}
}
