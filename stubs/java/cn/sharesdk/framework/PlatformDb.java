// Stand-in for ShareSDK's PlatformDb: the platform's user id and token, kept in the "sharesdk" preferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {

	private final SharedPreferences prefs;

	private final String name;

	PlatformDb(Context context, String name) {
		prefs = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
		this.name = name;
	}

	void signIn() {
		if (getUserId() == null) {
			// The ids are random here, not taken from the platform's sign-in as in ShareSDK.
			prefs.edit().putString(name + ".userId", UUID.randomUUID().toString().replace("-", ""))
					.putString(name + ".token", UUID.randomUUID().toString()).commit();
		}
	}

	public String getUserId() {
		return prefs.getString(name + ".userId", null);
	}

	public String getToken() {
		return prefs.getString(name + ".token", null);
	}
}
