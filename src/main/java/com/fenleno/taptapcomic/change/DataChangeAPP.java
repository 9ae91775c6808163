/*
 * Typed Parse record stored under the class name DataChangeAPP, whose getters and setters read and
 * write its fields by string key. Instances sort in ascending order of their integer iId field.
 */
package com.fenleno.taptapcomic.change;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("DataChangeAPP")
public class DataChangeAPP extends ParseObject implements Comparable<DataChangeAPP>{
	/**
	 * Key of the integer field used for ordering; getInt returns 0 when that field is absent.
	 */
	private String Id="iId";
	
	public String getDate() {
		return getString(date);
	}
	
	public void setDate(String date){
		put("Date",date);
	}
	
	public boolean getIsDownload() {
		return getBoolean(download);
	}
	
	public void setIsDownload(boolean isdownload) {
		put(download,isdownload);
	}
	
	public boolean getIsVisit() {
		return getBoolean(visit);
	}
	
	public void setIsVisit(boolean isvisit) {
		put("isVisit",isvisit);
	}
	
	public String getAppName() {
		return getString(appName);
	}
	
	public void setAppName(String appname) {
		put("channelName",appname);
	}
	
	public String getAppId() {
		return getString(appId);
	}
	
	public void setAppId(String appid) {
		put("APPId", appid);
	}
	
	
	
	public int getId(){
		return getInt(Id);
	}
	
	public void setId(int iId){
		put(Id, iId);
	}
	
	@Override
	public int compareTo(DataChangeAPP another) {
		// The sign orders the two objects: iId 3 against 7 gives -4, so sorting puts the lower iId
		// first.
		return getInt(Id)-another.getId();
	}
	
	/**
	 * Field keys; the setters write the same strings as literals, so a key change must be made in
	 * both places.
	 */
	public static final String date="Date";
	public static final String download="isDownload";
	public static final String visit="isVisit";
	public static final String appName="channelName";
	public static final String appId="APPId";
}
