/*
 * Represents one picture resource as a JSONObject: its id, resource id, update time, four padding
 * values, storage path and the id of a reversed counterpart. It can be built empty and filled
 * through setters, or copied from another JSONObject by the second constructor, which reuses the
 * same setters. Accessors print and swallow JSONException, so absent ints read as 0 and absent
 * strings as an empty string. compareTo orders resources by iId.
 */
package com.fenleno.taptapcomic.material.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPictureResource extends JSONObject implements Comparable<DataPictureResource>
{
	private final String Id = "iId";
	private final String PictureResourceId = "strPictureResourceId";
	private final String PictureStoragePath="strPictureStoragePath";
	private final String PictureParseFile="pfPictureParseFile";
	private final String ReversedPictureResourceId="strReversedPictureResourceId";
	private final String UpdateDate="lUpdateDate";
	private final String PaddingLeft="iPaddingLeft";
	private final String PaddingRight="iPaddingRight";
	private final String PaddingTop="iPaddingTop";
	private final String PaddingBottom="iPaddingBottom";
	
	public DataPictureResource()
	{
		super();
	}
	
	/**
	 * Copies the known keys from pictureResourceObject; a null source leaves this object empty.
	 */
	public DataPictureResource(JSONObject pictureResourceObject)
	{
		super();
		if (pictureResourceObject!=null)
		{
			try {
				// Nothing is copied when the source's strPictureResourceId is empty. A missing
				// strPictureResourceId key throws into the catch, which also copies nothing.
				if (!TextUtils.isEmpty(pictureResourceObject.getString(PictureResourceId)))
				{
					// Copies run in this order and stop at the first missing or mistyped key,
					// keeping what was already set. For example, a source lacking iPaddingTop
					// yields id, resource id, update date and left and right padding, while top,
					// bottom, storage path and reversed id stay absent and later read as 0 or an
					// empty string.
					setId(pictureResourceObject.getInt(Id));
					setPictureResourceId(pictureResourceObject.getString(PictureResourceId));
					setUpdateDate(pictureResourceObject.getLong(UpdateDate));
					setPaddingLeft(pictureResourceObject.getInt(PaddingLeft));
					setPaddingRight(pictureResourceObject.getInt(PaddingRight));
					setPaddingTop(pictureResourceObject.getInt(PaddingTop));
					setPaddingBottom(pictureResourceObject.getInt(PaddingBottom));
					setPictureStoragePath(pictureResourceObject.getString(PictureStoragePath));
					setReversedPictureResourceId(pictureResourceObject.getString(ReversedPictureResourceId));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
	}
	
	public int getId()
	{
		int i = 0;
		try {
			i = getInt(Id);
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
	
	
	public int getPaddingLeft()
	{
		// 0 stands both for zero padding and for a missing key.
		int i = 0;
		try {
			i = getInt(PaddingLeft);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	
	public void setPaddingLeft(int iPaddingLeft) {
		try {
			put(PaddingLeft, iPaddingLeft);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public int getPaddingRight() {
		int i = 0;
		try {
			i = getInt(PaddingRight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}


	public void setPaddingRight(int iPaddingRight) {
		try {
			put(PaddingRight, iPaddingRight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public int getPaddingTop() {
		int i = 0;
		try {
			i = getInt(PaddingTop);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}


	public void setPaddingTop(int iPaddingTop) {
		try {
			put(PaddingTop, iPaddingTop);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public int getPaddingBottom() {
		int i = 0;
		try {
			i = getInt(PaddingBottom);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}


	public void setPaddingBottom(int iPaddingBottom) {
		try {
			put(PaddingBottom, iPaddingBottom);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public String getPictureResourceId() {
		String str = "";
		try {
			str = getString(PictureResourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}


	public void setPictureResourceId(String strPictureResourceId) {
		try {
			put(PictureResourceId, strPictureResourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public String getReversedPictureResourceId() {
		String str = "";
		try {
			str = getString(ReversedPictureResourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}


	public void setReversedPictureResourceId(String strReversedPictureResourceId) {
		try {
			put(ReversedPictureResourceId, strReversedPictureResourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the stored path text unchanged; an empty string means the key was never set or the
	 * copy stopped before it.
	 */
	public String getPictureStoragePath() {
		String str = "";
		try {
			str = getString(PictureStoragePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}


	public void setPictureStoragePath(String strPictureStoragePath) {
		try {
			put(PictureStoragePath, strPictureStoragePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Orders by iId. A missing iId on this object or on other counts as 0.
	 */
	@Override
	public int compareTo(DataPictureResource other)
	{
		// Overwritten on both paths, so -1 is never returned.
		int result = -1;
		try {
			result = getInt(Id) - other.getId();
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing iId here counts as 0, so the result is the negated other id; with other at
			// 4 the result is -4.
			result = -other.getId();
		}
		return result;
	}
}
