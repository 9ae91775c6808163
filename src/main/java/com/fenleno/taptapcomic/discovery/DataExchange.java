/*
 * Defines a Parse-backed record stored under the class name DataExchange, holding one string
 * field, AppName, with a getter and setter. compareTo treats every pair as equal.
 */
package com.fenleno.taptapcomic.discovery;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("DataExchange")
public class DataExchange extends ParseObject implements Comparable<DataExchange> {
	@Override
	public int compareTo(DataExchange another) {
		return 0;
	}
	
	/**
	 * This is the Parse field key that both accessors read and write.
	 */
	public static final String appName="AppName";
	
	public String getAppName(){
		return getString(appName);
	}
	
	public void setAppName(String appname){
		put(appName,appname);
	}
}
