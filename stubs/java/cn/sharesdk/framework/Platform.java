// Stand-in for ShareSDK's Platform: a sign-in completes at once with this device's id and token for the platform.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db;

	private PlatformActionListener listener;

	Platform(Context context, String name) {
		db = new PlatformDb(context, name);
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	// Signs in (on first use the account is made for this device) and reports the user, on the calling thread.
	public void showUser(String account) {
		db.signIn();
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}
}
