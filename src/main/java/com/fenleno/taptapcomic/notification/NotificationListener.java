/*
 * A callback interface, run when a new notification arrives.
 */
package com.fenleno.taptapcomic.notification;

/**
 * 接收到新消息回调接口
 */
public interface NotificationListener {
	void onNewNotificationArrived();
}
