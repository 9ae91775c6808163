/*
 * Keeps a followed-user record as a JSONObject whose iId and "strUserId" entries are read from its
 * own JSON map. A missing or mistyped value yields 0 or "". CreateDate is a plain field outside
 * that map. Records sort ascending by iId.
 */
package com.fenleno.taptapcomic.user.data;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUserConcernV2 extends JSONObject implements Comparable<DataUserConcernV2>{

	public static String UserId ="strUserId";
	public String objectId = "objectId";
	
	private String Id ="iId";
	public Date CreateDate;
	public int getId(){
		try {
			return getInt(Id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public void setId(int iId){
		try {
			put(Id, iId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns "" when the "strUserId" entry is absent.
	 */
	public String getUserId(){
		try {
			return getString(UserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public Date getCreateDate(){
		return CreateDate;
	}
	
	public void setCreateDate(Date CreateDate){
		this.CreateDate=CreateDate;
	}

	@Override
	public int compareTo(DataUserConcernV2 another) {
		try {
			// Ordered by iId. A missing iId on either side counts as 0.
			return this.getInt(Id)-another.getId();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -another.getId();
	}
	
}
