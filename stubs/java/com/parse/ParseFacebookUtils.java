// Stand-in for ParseFacebookUtils (Facebook SDK v3): links come from the user's authData; no session is ever opened.
package com.parse;

import com.facebook.Session;

public final class ParseFacebookUtils {

	public static boolean isLinked(ParseUser user) {
		return user.isLinked("facebook");
	}

	public static Session getSession() {
		return new Session();
	}
}
