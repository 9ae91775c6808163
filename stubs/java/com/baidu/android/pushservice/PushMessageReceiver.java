// Stand-in for Baidu push's PushMessageReceiver: turns the push service's broadcasts into the callbacks below.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	// RECEIVE carries a bind result, MESSAGE a message (an arrived notification when it has a title), CLICK a tapped
	// notification. Pushes are dropped while push is stopped.
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String custom = intent.getStringExtra("custom_content");
		// Every RECEIVE broadcast is taken as a bind result here, so onUnbind and the three tag
		// callbacks are never called, unlike Baidu push, which reports those results too.
		if (PushManager.ACTION_RECEIVE.equals(action)) {
			onBind(context, intent.getIntExtra("error_msg", 0), intent.getStringExtra("app_id"),
					intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
		} else if (PushManager.isPushEnabled(context)) {
			if ("com.baidu.android.pushservice.action.notification.CLICK".equals(action)) {
				onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
			} else if (intent.hasExtra("title")) {
				onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
			} else {
				onMessage(context, intent.getStringExtra("message"), custom);
			}
		}
	}
}
