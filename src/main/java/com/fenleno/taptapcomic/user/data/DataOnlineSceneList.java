/*
 * Holds one online scene-list entry as a JSONObject. The scene id, type, serial name, user id and
 * iId are put into the object's own JSON map under the class's key constants. The image URL and
 * the created and modified times sit in plain Java fields that the JSON map never carries. The
 * JSONObject constructor copies lowercase server keys such as "strsceneid" into these stores
 * through the setters. Getters return "" or 0 when a key is missing, and setters only print a
 * failed put.
 */
package com.fenleno.taptapcomic.user.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络场景集
 */
public class DataOnlineSceneList extends JSONObject implements Comparable<DataOnlineSceneList> {

	public final  static String strUserID="strUserID";
	public final  static String SceneId="strSceneId";
	public final  static String SceneType="strSceneType";
	public final  static String SceneSerialImage="SceneSerialImage";
	public final static String SceneSerialName ="strSceneSerialName";
	private long createdDate; 
	private long modifiedDate; 
	/**
	 * JSON key for the numeric id, used by getId, setId and compareTo.
	 */
	private String Id="iId";
	public String sceneSerialImageUrl; 

	public DataOnlineSceneList() {
	}

	/**
	 * All keys are read in one try block. A JSONException on one key, such as a non-numeric
	 * "created", skips every key after it, while the keys read before it stay set.
	 */
	public DataOnlineSceneList(JSONObject jo) {
		if(jo!=null){
			try {
				// The image URL goes to the sceneSerialImageUrl field, not into the JSON map.
				if(jo.has("sceneserialimage")){setSceneSerialImageUrl(jo.getString("sceneserialimage"));}
				if(jo.has("strsceneid")){setSceneId(jo.getString("strsceneid"));};
				if(jo.has("strsceneserialname")){setSceneSerialName(jo.getString("strsceneserialname"));}
				if(jo.has("strscenetype")){setSceneType(jo.getString("strscenetype"));}
				if(jo.has("created")){setCreateDate(jo.getLong("created"));}
				if(jo.has("modified")){setModifiedDate(jo.getLong("modified"));}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
	}

	/**
	 * getString throws when "strSceneType" is absent, so a missing type comes back as "".
	 */
	public String getSceneType() {
		try {
			return getString(SceneType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public void setSceneType(String strSceneType) {
		try {
			put(SceneType, strSceneType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSceneSerialName() {
		try {
			return getString(SceneSerialName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public void setSceneSerialName(String strSceneName) {
		try {
			put(SceneSerialName, strSceneName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setSceneId(String strSceneId) {
		try {
			put(SceneId, strSceneId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSceneSerialImageUrl() {
		return sceneSerialImageUrl;
	}

	public void setSceneSerialImageUrl(String strUrl) {
		sceneSerialImageUrl = strUrl;
	}
	
	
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
	

	public void setStrUserID(String strID){
		try {
			put(strUserID, strID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Stays 0 unless the constructor read "created" or setCreateDate was called; modifiedDate
	 * behaves the same way.
	 */
	public long getCreateDate(){
		return createdDate;
	}
	
	public void setCreateDate(long lCreateDate){
		createdDate=lCreateDate;
	}
	
	public long getModifiedDate(){
		return modifiedDate;
	}
	
	public void setModifiedDate(long lModifiedDate){
		modifiedDate=lModifiedDate;
	}
	

	/**
	 * Sorts ascending by iId. With iIds 5 and 3 the result is 2, so 5 sorts after 3.
	 */
	@Override
	public int compareTo(DataOnlineSceneList another) {
		try {
			// Ordered by iId. A missing iId on either object counts as 0.
			return this.getInt(Id)-another.getId();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -another.getId();
	}

}
