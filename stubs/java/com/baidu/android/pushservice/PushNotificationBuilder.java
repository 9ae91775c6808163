// Stand-in for Baidu push's PushNotificationBuilder: the look of the notifications the push service shows.
package com.baidu.android.pushservice;

public abstract class PushNotificationBuilder {

	int statusbarIcon;

	int notificationFlags;

	String notificationTitle;

	String notificationText;

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationTitle(String title) {
		notificationTitle = title;
	}

	public void setNotificationText(String text) {
		notificationText = text;
	}
}
