/*
 * Stores a material catalog record as a JSONObject, with typed getters and setters that each read
 * or write one fixed key. Every JSONException is printed and swallowed. A missing key makes an int
 * getter return 0, a String getter return an empty string and a list getter return null, and a
 * failed put changes nothing. compareTo sorts catalogs by iId through getId.
 */
package com.fenleno.taptapcomic.material.data;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMaterialCatelog extends JSONObject implements Comparable<DataMaterialCatelog>
{
	/**
	 * Key names in the underlying JSON; a getter finds a value only if its setter wrote it under
	 * the same constant.
	 */
	private final String Id = "iId";
	private final String CatelogId = "strCatelogId";
	private final String CatelogName = "strCatelogName";
	private final String IconPictureResourceId = "strIconPictureResourceId";
	private final String PictureResourceIds = "lstPictureResourceIds";
	private final String SmallPictureResourceIds = "lstSmallPictureResourceIds";
	private final String Author="strAuthor";
	private final String UpdateDate="lUpdateDate";
	
	public int getId()
	{
		// Stays 0 when iId is absent or not numeric, so 0 also means no id.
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


	public String getCatelogId() {
		String str="";
		try {
			str=getString(CatelogId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}


	public void setCatelogId(String strCatelogId) {
		try {
			put(CatelogId, strCatelogId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public String getIconPictureResourceId() {
		String str="";
		try {
			str=getString(IconPictureResourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}


	public void setIconPictureResourceId(String strIconPictureResourceId) {
		try {
			put(IconPictureResourceId, strIconPictureResourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public String getAuthor() {
		String str="";
		try {
			str=getString(Author);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}


	public void setAuthor(String strAuthor) {
		try {
			put(Author, strAuthor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@SuppressWarnings("unchecked")
	public List<String> getPictureResourceIds() {
		List<String> listStr=null;
		try {
			// get returns the object as put stored it, so the cast holds for a List from
			// setPictureResourceIds; any other stored type throws ClassCastException, which the
			// catch does not handle.
			listStr=(List<String>) get(PictureResourceIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listStr;
	}


	public void setPictureResourceIds(List<String> lstPictureResourceIds) {
		try {
			put(PictureResourceIds, lstPictureResourceIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	@SuppressWarnings("unchecked")
	public List<String> getSmallPictureResourceIds() {
		List<String> listStr=null;
		try {
			// Same as getPictureResourceIds: null when the key is absent.
			listStr=(List<String>) get(SmallPictureResourceIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listStr;
	}


	public void setSmallPictureResourceIds(List<String> lstSmallPictureResourceIds) {
		try {
			put(SmallPictureResourceIds, lstSmallPictureResourceIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Orders by iId. A missing iId on this object or on other counts as 0.
	 */
	@Override
	public int compareTo(DataMaterialCatelog other)
	{
		int result=-1;
		try {
			// For iId 3 here and 7 on other the result is -4, so this catalog sorts first.
			result=getInt(Id)-other.getId();
		} catch (JSONException e) {
			e.printStackTrace();
			result=0-other.getId();
		}
		return result;
	}

}
