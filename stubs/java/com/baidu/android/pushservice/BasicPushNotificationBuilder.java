// Stand-in for Baidu push's BasicPushNotificationBuilder: the plain notification look.
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder extends PushNotificationBuilder {
}
