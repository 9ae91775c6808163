package com.fenleno.taptapcomic.loginutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party login through ShareSDK: authorizes the chosen platform ("Wechat", "QQ", "SinaWeibo",
 * "Facebook") and hands the result to the OnLoginListener on the main thread. The listener then
 * reads the token and user id from the platform's db.
 */
public class LoginApi {
	private static final String TAG = "LoginApi";

	private String platform;
	private OnLoginListener loginListener;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void login(Context context) {
		Platform plat = ShareSDK.getPlatform(context, platform);
		if (plat == null)
			return;
		final Handler handler = new Handler(Looper.getMainLooper());
		plat.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform plat, int action, final HashMap<String, Object> res) {
				handler.post(new Runnable() {
					public void run() {
						if (loginListener != null)
							loginListener.onLogin(platform, res);
					}
				});
			}

			public void onError(Platform plat, int action, Throwable t) {
				Log.e(TAG, "login " + platform + " failed", t);
			}

			public void onCancel(Platform plat, int action) {
				Log.d(TAG, "login " + platform + " cancelled");
			}
		});
		// showUser authorizes first when needed, then completes with the user's profile
		plat.showUser(null);
	}
}
