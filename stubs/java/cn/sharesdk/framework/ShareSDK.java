// Stand-in for ShareSDK's ShareSDK: gives out the sign-in platform of the given name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
