/*
 * Typed Parse record registered as DataChangeAPPList for one listed app entry. Name, brief, link,
 * size, id and the new flag are read and written by key in the object's data. Creation date and
 * icon file are held only in plain Java fields of this instance. Instances sort in ascending order
 * of their integer iId.
 */
package com.fenleno.taptapcomic.change;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("DataChangeAPPList")
public class DataChangeAPPList extends ParseObject implements
		Comparable<DataChangeAPPList> {


	private String Id = "iId";
	/**
	 * Set and read only on this Java instance; it is never written with put, so it is not part of
	 * the object's keyed fields.
	 */
	public Date CreateDate;
	public ParseFile iconFile;

	public Date getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(Date createDate) {
		this.CreateDate = createDate;
	}

	public boolean getIsNew() {
		return getBoolean(isNew);
	}

	public void setIsNew(boolean isNew) {
		put("isNew", isNew);
	}

	public ParseFile getIconFile() {
		return iconFile;
	}

	public void setIconFile(ParseFile iconfile) {
		this.iconFile = iconfile;
	}

	public String getAppBrief() {
		return getString(AppBrief);
	}

	public void setAppBrief(String appBrief) {
		put("APPBrief", appBrief);
	}

	public String getAppID() {
		return getString(AppID);
	}

	public void setAppID(String appID) {
		put("APPId", appID);
	}

	public String getAppLink() {
		return getString(AppLink);
	}

	public void setAppLink(String appLink) {
		put("APPLink", appLink);
	}

	public String getAppName() {
		return getString(AppName);
	}

	public void setAppName(String appName) {
		put("APPName", appName);
	}

	public String getAppSize() {
		return getString(AppSize);
	}

	public void setAppSize(String appSize) {
		put("APPSize", appSize);
	}

	public int getId() {
		return getInt(Id);
	}

	public void setId(int iId) {
		put(Id, iId);
	}

	@Override
	public int compareTo(DataChangeAPPList another) {
		// Orders by iId: 10 against 4 gives 6, so this entry sorts after the other; a missing iId
		// reads as 0.
		return getInt(Id) - another.getId();
	}

	/**
	 * Keys the getters read; the setters repeat them as literals, so both must change together.
	 */
	public static final String isNew = "isNew";
	public static final String AppID = "APPId";
	public static final String AppName = "APPName";
	public static final String AppSize = "APPSize";
	public static final String AppBrief = "APPBrief";
	public static final String AppLink = "APPLink";
}
