/*
 * Callback hooks for login by username plus extra parameters, and for registration.
 */
package com.fenleno.taptapcomic.loginutils;

import java.util.HashMap;

public interface OnLoginListener{
	
	public boolean onLogin(String username, HashMap<String, Object> extraParams);
	
	public boolean onRegister(UserInfo userInfo);
	
}
