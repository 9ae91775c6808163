/*
 * Plain holder for one entry of the app-exchange list, filled and read only through setters and
 * getters that store values as given. Text fields default to null, createdDate to 0 and isnew to
 * false until set.
 */
package com.fenleno.taptapcomic.user.data;

/**
 * One app of the app-exchange list. appicon is an image uuid shown through the ImageLoader.
 */
public class C_DataChangeAppList {
	private String appid;
	private String appname;
	private String appbrief;
	private String appicon;
	private String applink;
	/**
	 * The size is kept as text, as received, not as a number.
	 */
	private String appsize;
	/**
	 * A long, not a string, unlike the other fields.
	 */
	private long createdDate;
	private boolean isnew;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppbrief() {
		return appbrief;
	}

	public void setAppbrief(String appbrief) {
		this.appbrief = appbrief;
	}

	public String getAppicon() {
		return appicon;
	}

	public void setAppicon(String appicon) {
		this.appicon = appicon;
	}

	public String getApplink() {
		return applink;
	}

	public void setApplink(String applink) {
		this.applink = applink;
	}

	public String getAppsize() {
		return appsize;
	}

	public void setAppsize(String appsize) {
		this.appsize = appsize;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Named isIsnew, so bean-style property mapping sees a boolean property called isnew.
	 */
	public boolean isIsnew() {
		return isnew;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}
}
