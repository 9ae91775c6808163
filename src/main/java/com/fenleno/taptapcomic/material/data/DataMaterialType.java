/*
 * Holds a material type record as a JSONObject, using the same fixed-key accessor pattern as the
 * catalog class. JSONException is printed and swallowed, so getters return 0, an empty string or
 * null for missing keys. It also carries the list of catalog ids that belong to the type, and it
 * orders types by iId.
 */
package com.fenleno.taptapcomic.material.data;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMaterialType extends JSONObject implements Comparable<DataMaterialType>
{
	/**
	 * Type name values for callers; no code in this class reads them.
	 */
	public static final String TYPE_ACTOR="actor";
	public static final String TYPE_BUBBLE="bubble";
	public static final String TYPE_BACKGROUND="background";
	public static final String TYPE_MY_ROLE="myrole";
	public static final String TYPE_TEMPLATE="template";
	
	private final String Id = "iId";
	private final String MaterialTypeId = "strMaterialTypeId";
	private final String MaterialTypeName = "strMaterialTypeName";
	private final String MaterialCatelogIds = "lstMaterialCatelogIds";
	private final String UpdateDate="lUpdateDate";
	
	public int getId()
	{
		int i=0;
		try {
			i=getInt(Id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	
	public void setId(int iId) {
		try {
			put(Id, iId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void setUpdateDate(long lUpdateDate) {
		try {
			put(UpdateDate, lUpdateDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public String getMaterialTypeId() {
		String str="";
		try {
			str=getString(MaterialTypeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}


	public void setMaterialTypeId(String strMaterialTypeId) {
		try {
			put(MaterialTypeId, strMaterialTypeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@SuppressWarnings("unchecked")
	public List<String> getMaterialCatelogIds() {
		List<String> listStr=null;
		try {
			// The cast succeeds only on a value stored as a List, as setMaterialCatelogIds does; a
			// missing key yields null.
			listStr=(List<String>) get(MaterialCatelogIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listStr;
	}


	public void setMaterialCatelogIds(List<String> lstMaterialCatelogIds) {
		try {
			put(MaterialCatelogIds, lstMaterialCatelogIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same ordering as DataMaterialCatelog: by iId, a missing iId on either side counting as 0.
	 */
	@Override
	public int compareTo(DataMaterialType other)
	{
		int result=-1;
		try {
			// The result is the difference of ids: iId 2 against 5 gives -3, so this type sorts
			// first.
			result=getInt(Id)-other.getId();
		} catch (JSONException e) {
			e.printStackTrace();
			result=0-other.getId();
		}
		return result;
	}
}
