// Stand-in for Facebook SDK v3's Session: no Facebook login exists here, so a session is never opened.
package com.facebook;

public class Session {

	public boolean isOpened() {
		return false;
	}
}
