// Stand-in for Baidu push's PushManager: binds this device (ids kept in preferences) and tells the app's receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {

	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	static PushNotificationBuilder defaultBuilder;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
	}

	/**
	 * The ids are random numbers made on the device and kept in preferences, and the bind result
	 * is broadcast at once; Baidu's service gets them from its servers.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = prefs(context);
		Random random = new Random();
		String userId = prefs.getString("user_id", Long.toString(random.nextLong() & Long.MAX_VALUE));
		String channelId = prefs.getString("channel_id", Long.toString(random.nextLong() & Long.MAX_VALUE));
		prefs.edit().putString("user_id", userId).putString("channel_id", channelId).putBoolean("started", true).commit();
		context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("error_msg", 0).putExtra("app_id", apiKey).putExtra("user_id", userId)
				.putExtra("channel_id", channelId).putExtra("request_id", Long.toString(System.currentTimeMillis())));
	}

	public static void stopWork(Context context) {
		prefs(context).edit().putBoolean("started", false).commit();
	}

	static boolean isPushEnabled(Context context) {
		return prefs(context).getBoolean("started", false);
	}

	public static void setDefaultNotificationBuilder(Context context, PushNotificationBuilder builder) {
		defaultBuilder = builder;
	}
}
