/*
 * Holds the server base address and the endpoint paths that C_ServerAdapter appends to it; API_URL
 * is not final, so it can be reassigned at runtime.
 */
package com.fenleno.taptapcomic.utils;

public class C_ServerConstants{
	
	public static String API_URL = "";

	public static final String API_SAVE_USER_RECORD = "insertUserRecord.json?";
	
	public static final String API_INSERTKEEPLOG= "insertKeepLog.json?";
}
