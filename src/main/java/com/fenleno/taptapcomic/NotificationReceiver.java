/*
 * Handles notification taps by reading the type and ID extras, which default to 0, so a missing
 * extra matches no branch. The branch conditions exclude one another, so at most one runs. Type 1
 * with ID 2 closes the system panels, opens the app's store page and cancels notification 100.
 * Type 1 with ID 1 only closes the panels and cancels 100. Types 2 and 3 start the home-page class
 * in a new task and cancel notification 101 or 102.
 */
package com.fenleno.taptapcomic;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NotificationReceiver extends BroadcastReceiver
{
	private static final String TAG = "NotificationReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 获取Notification 的类型及ID
		int notifyType = intent.getIntExtra("Notify_Type", 0);
		int notifyID = intent.getIntExtra("Notify_ID", 0);

		// 高能通知1 点击后更新
		// Or 点击后去下载更新页面
		if (notifyType == 1 && notifyID == 2)
		{
			// 关闭下拉栏
			Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			// ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade, so the opened screen
			// is not covered by it.
			context.sendBroadcast(it);
			// 跳转market
			Uri uri = Uri
					.parse("https://play.google.com/store/apps/details?id=com.fenleno.taptapcomic");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			// A receiver's Context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			// 清除本条通知
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// cancel removes only a notification posted under this same ID, so these numbers must
			// match the IDs used when posting.
			notificationManager.cancel(100);
		}
		if (notifyType == 1 && notifyID == 1)
		{
			// 关闭下拉栏
			Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			context.sendBroadcast(it);
			// 清除本条通知
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(100);
		}
		if (notifyType == 2)
		{
			Intent i = new Intent();
			i.setClassName("com.fenleno.taptapcomic", "com.fenleno.taptapcomic.homepage.C_HomePageFragment");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					);
			context.startActivity(i);
			// 清除本条通知
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(101);
		}
		
		if (notifyType == 3)
		{
			Intent i = new Intent();
			i.setClassName("com.fenleno.taptapcomic", "com.fenleno.taptapcomic.homepage.C_HomePageFragment");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					);
			context.startActivity(i);
			// 清除本条通知
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(102);
		}
	}
}
