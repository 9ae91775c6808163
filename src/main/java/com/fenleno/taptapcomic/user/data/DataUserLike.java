/*
 * Keeps a liked-book record as a JSONObject. getBookId and getId read the "strBookId" and "iId"
 * entries from its own map and return "" or 0 when they are absent. compareTo sorts records
 * ascending by iId.
 */
package com.fenleno.taptapcomic.user.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUserLike extends JSONObject implements Comparable<DataUserLike>{
	public static final String BookId="strBookId";
	
	public static final String Author="puAuthor";
	private final String Id="iId";
	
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
	
	public String getBookId(){
		try {
			return getString(BookId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public int compareTo(DataUserLike another) {
		try {
			// Ordered by iId. A missing iId on either side counts as 0.
			return this.getInt(Id)-another.getId();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -another.getId();
	}
	
	
}
