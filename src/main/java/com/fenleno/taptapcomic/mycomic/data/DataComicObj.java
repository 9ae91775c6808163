/*
 * Holds one item drawn in a comic cell as a JSONObject, with each property under a fixed key and
 * TYPE_ACTOR or TYPE_BUBBLE stored under iType. When a key is missing or has the wrong type,
 * getters print the JSONException and fall back to -1 for ints and an empty string for strings.
 * DataComicCell keeps these objects in its item array and finds them by iId or iOrder. It also
 * uses iOrder to decide whether an item is new or replaces a stored one, and compareTo sorts on
 * the same key.
 */
package com.fenleno.taptapcomic.mycomic.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DataComicObj extends JSONObject implements Comparable<DataComicObj>{
	
	/**
	 * Id and Order are public, and DataComicCell reads them directly from raw array entries; the
	 * other keys are private and reached only through the accessors below.
	 */
	public static final String Id = "iId";
	public static final String Order = "iOrder";
	private final String Type = "iType";
	private final String PictureResourceId = "strPictureResourceId";
	private final String Direction = "iDirection";
	private final String BubbleText = "strBubbleText";
	private final String BubbleTextFont = "strBubbleTextFont";
	private final String BubbleTextSize = "strBubbleTextSize";
	private final String BubbleTextColor = "editcomicgrid_color01";
	private final String Rotation = "iRotation";
	
	public static final int TYPE_ACTOR = 0;
	public static final int TYPE_BUBBLE = 1;

	
	public DataComicObj() {
		super();
	}
	
	public DataComicObj(String json) throws JSONException {
		super(json);
	}
	
	/**
	 * Copies only the nine keys checked below, each when present; iId and any other key in the
	 * source are not carried over. A value of the wrong type throws and stops the copy, so later
	 * keys stay unset. For example, a string iDirection leaves the bubble text, font, size, color
	 * and rotation unset.
	 */
	public DataComicObj(JSONObject jsonObj){
		super();
	
		if(jsonObj != null){
					try {
						if (jsonObj.has(DataComicObj.Order))
							setOrder(jsonObj.getInt(DataComicObj.Order));
						if (jsonObj.has(this.Type))
							setType(jsonObj.getInt(this.Type));
						if (jsonObj.has(this.PictureResourceId))
							setPictureResourceId(jsonObj.getString(this.PictureResourceId));
						if (jsonObj.has(this.Direction))
							setDirection(jsonObj.getInt(this.Direction));
						if (jsonObj.has(this.BubbleText))
							setBubbleText(jsonObj.getString(this.BubbleText));
						if (jsonObj.has(this.BubbleTextFont))
							this.setBubbleTextFont(jsonObj.getString(this.BubbleTextFont));
						if (jsonObj.has(this.BubbleTextSize))
							setBubbleTextSize(jsonObj.getInt(this.BubbleTextSize));
						if (jsonObj.has(this.BubbleTextColor))
							setBubbleTextColor(jsonObj.getString(this.BubbleTextColor));
						if (jsonObj.has(this.Rotation))
							setRotation(jsonObj.getInt(this.Rotation));
					} 
					catch(JSONException e){
						e.printStackTrace();
					}
		}
		}
		
	
	/**
	 * Returns -1 when iOrder is missing, and DataComicCell compares that value when matching or
	 * deduplicating. So two items that both lack iOrder count as the same slot.
	 */
	public int getOrder(){
		int iRet = -1;
		try {
			iRet = this.getInt(DataComicObj.Order);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iRet;
	}
	
	public void setOrder(int iOrder){
		try {
			this.put(DataComicObj.Order, iOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns -1 when iType is missing, which equals neither TYPE_ACTOR nor TYPE_BUBBLE.
	 */
	public int getType(){
		int iRet = -1;
		try {
			iRet = this.getInt(this.Type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iRet;
	}
	
	public void setType(int iType){
		try {
			this.put(this.Type, iType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getPictureResourceId(){
		String strRet = "";
		try {
			strRet = this.getString(this.PictureResourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strRet;
	}
	
	public void setPictureResourceId(String strPictureResourceId){
		try {
			this.put(this.PictureResourceId, strPictureResourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getDirection(){
		int iRet = -1;
		try {
			iRet = this.getInt(this.Direction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iRet;
	}
	
	public void setDirection(int iDirection){
		try {
			this.put(this.Direction, iDirection);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getBubbleText(){
		String strRet = "";
		try {
			strRet = this.getString(this.BubbleText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strRet;
	}
	
	public void setBubbleText(String strBubbleText){
		try {
			this.put(this.BubbleText, strBubbleText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getBubbleTextFont(){
		String strRet = "";
		
		try {
			strRet = this.getString(this.BubbleTextFont);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strRet;
	}
	
	public void setBubbleTextFont(String strBubbleTextFont){
		try {
			this.put(this.BubbleTextFont, strBubbleTextFont);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getBubbleTextSize(){
		int iRet = -1;
		try {
			iRet = this.getInt(this.BubbleTextSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iRet;
	}
	
	public void setBubbleTextSize(int strBubbleTextSize){
		try {
			this.put(this.BubbleTextSize, strBubbleTextSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getBubbleTextColor(){
		String strRet = "";
		try {
			strRet = this.getString(this.BubbleTextColor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strRet;
	}
	
	public void setBubbleTextColor(String strBubbleTextColor){
		try {
			this.put(this.BubbleTextColor, strBubbleTextColor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getRotation(){
		int iRet = -1;
		try {
			iRet = this.getInt(this.Rotation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iRet;
	}
	
	public void setRotation(int iRotation){
		try {
			this.put(this.Rotation, iRotation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sorts by order in ascending order, e.g. orders 2 and 5 give -3. A missing int order counts
	 * as -1 on either side, as getOrder reads it.
	 */
	@Override
	public int compareTo(DataComicObj arg0) {
		int iRet = -1;
		try {
			iRet = this.getInt(DataComicObj.Order)-arg0.getOrder();
		} catch (JSONException e) {
			e.printStackTrace();
			iRet = -1-arg0.getOrder();
		}
		return iRet;
	}
	
}
