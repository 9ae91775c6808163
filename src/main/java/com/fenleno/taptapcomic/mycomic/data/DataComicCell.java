/*
 * Represents one comic cell as a JSONObject whose keys are the public constants below, so the
 * object is its own JSON form. Typed getters and setters read and write those keys, print any
 * JSONException and fall back to -1, an empty string or an empty array. The cell's items sit in
 * the lstComicObjs array as DataComicObj entries. Lookups return a fresh DataComicObj parsed from
 * the matching entry, while addComicObj and setComicObj edit the stored array by each item's
 * order. Java serialization writes the JSON text and parses it back, since JSONObject itself is
 * not Serializable.
 */
package com.fenleno.taptapcomic.mycomic.data;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataComicCell extends JSONObject implements Comparable<DataComicCell>, Serializable{
	
	public static final String Id = "iId";
	public static final String CellOrder = "iCellOrder";
	public static final String CellId = "strCellId";
	public static final String TemplateId = "strTemplateId";
	public static final String ComicObjs = "lstComicObjs";
	public static final String Background = "strBackgroundId";	
	
	private final int WIDTH = 594;
	private final int HEIGHT = 482;
	
	public DataComicCell() {
		super();
	}
	
	public DataComicCell(String json) throws JSONException {
		super(json);
	}
	
	/**
	 * Copies only the six known keys, each only when present. A value of the wrong type throws out
	 * of the try, so the keys after it in this sequence stay unset. The item array is re-parsed
	 * from its text, so the new cell holds its own array rather than the source's.
	 */
	public DataComicCell(JSONObject jsonObj){
		super();
		if(jsonObj != null){
				try{
					if (jsonObj.has(DataComicCell.Id))
						setId(jsonObj.getInt(DataComicCell.Id));
					if (jsonObj.has(DataComicCell.CellOrder))
						setCellOrder(jsonObj.getInt(DataComicCell.CellOrder));
					if (jsonObj.has(DataComicCell.CellId))
						setCellId(jsonObj.getString(DataComicCell.CellId));
					if (jsonObj.has(DataComicCell.TemplateId))
						setTemplateId(jsonObj.getString(DataComicCell.TemplateId));
					if (jsonObj.has(DataComicCell.Background))
						setBackgroundDataPictureResourceId(jsonObj.getString(DataComicCell.Background));
					if (jsonObj.has(DataComicCell.ComicObjs))
						setComicObjs(new JSONArray(jsonObj.getJSONArray(DataComicCell.ComicObjs).toString()));
				}catch(JSONException e){
					e.printStackTrace();
				}
		}
	}

	/**
	 * Like the other getters here, a missing or non-numeric key prints a trace and yields the
	 * default: -1 for ints and an empty string for strings.
	 */
	public int getId(){
		int iRet = -1;
		try {
			iRet = this.getInt(DataComicCell.Id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iRet;
	}
	
	public void setId(int iId){
		try {
			this.put(DataComicCell.Id, iId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getTemplateId(){
		String strRet = "";
		try {
			strRet = this.getString(DataComicCell.TemplateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strRet;
	}
	
	public void setTemplateId(String strTemplateId){
		try {
			this.put(DataComicCell.TemplateId, strTemplateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getCellId(){
		String strRet = "";
		try {
			strRet = this.getString(DataComicCell.CellId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strRet;
	}
	
	public void setCellId(String strCellId){
		try {
			this.put(DataComicCell.CellId, strCellId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the stored array itself, so edits to it change this cell. When the key is missing,
	 * the empty array returned is detached and edits to it are lost.
	 */
	public JSONArray getComicObjs(){
		JSONArray oRet = new JSONArray();
		try {
			oRet = this.getJSONArray(DataComicCell.ComicObjs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oRet;
	}
	
	public void setComicObjs(JSONArray lstComicObjs){
		try {
			this.put(DataComicCell.ComicObjs, lstComicObjs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Scans items in array order and returns a new DataComicObj parsed from the first whose iId
	 * equals iId. It returns null if none match or the array is missing, and an entry lacking iId
	 * throws inside the loop and is skipped. The copy is detached: changes to it reach the cell
	 * only through setComicObj.
	 */
	public DataComicObj getComicObj(int iId){
		JSONArray arrayComicObjs = new JSONArray();
		try {
			arrayComicObjs = this.getJSONArray(DataComicCell.ComicObjs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataComicObj targetDataComicObj = null;
		for(int i = 0; i< arrayComicObjs.length(); i++){
			DataComicObj oDataComicObj = new DataComicObj();
			try {
				JSONObject jsonObj = (JSONObject) arrayComicObjs.get(i);
				if(jsonObj.getInt(DataComicObj.Id) == iId){
					targetDataComicObj = new DataComicObj(jsonObj.toString());
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return targetDataComicObj;
	}
	
	/**
	 * Same scan as getComicObj but matched on iOrder. For example, items with orders 0, 1 and 2
	 * and an iOrder of 1 give a copy of the second item; nothing matching gives null.
	 */
	public DataComicObj getComicObjByOrder(int iOrder){
		JSONArray arrayComicObjs = new JSONArray();
		try {
			arrayComicObjs = this.getJSONArray(DataComicCell.ComicObjs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataComicObj targetDataComicObj = null;
		for(int i = 0; i< arrayComicObjs.length(); i++){
			DataComicObj oDataComicObj = new DataComicObj();
			try {
				JSONObject jsonObj = (JSONObject) arrayComicObjs.get(i);
				if(jsonObj.getInt(DataComicObj.Order) == iOrder){
					targetDataComicObj = new DataComicObj(jsonObj.toString());
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return targetDataComicObj;
	}
	
	public DataComicObj getComicObjByType(int iType ,int iOrder){
		JSONArray arrayComicObjs = new JSONArray();
		try {
			arrayComicObjs = this.getJSONArray(DataComicCell.ComicObjs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataComicObj targetDataComicObj = null;
		for(int i = 0; i< arrayComicObjs.length(); i++){
			DataComicObj oDataComicObj = new DataComicObj();
			try {
				JSONObject jsonObj = (JSONObject) arrayComicObjs.get(i);
				if(jsonObj.getInt(DataComicObj.Order) == iOrder){
					targetDataComicObj = new DataComicObj(jsonObj.toString());
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return targetDataComicObj;
	}
	
	/**
	 * Appends the item unless one with the same order is already stored, in which case the call
	 * changes nothing. With stored orders 0 and 1, adding order 1 is ignored and adding order 2
	 * grows the array to three. Stored entries are compared through getOrder, so an entry without
	 * iOrder counts as -1. When the cell has no item array yet, a new one is created and stored
	 * under lstComicObjs.
	 */
	public void addComicObj(DataComicObj dcDataComicObj){
		JSONArray arrComicObjs = new JSONArray();
		try {
			arrComicObjs = (JSONArray) this.get(DataComicCell.ComicObjs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		boolean blnExist = false;
		for(int i =0; i<arrComicObjs.length(); i++){
			DataComicObj jsonObj = new DataComicObj();
			try {
				jsonObj = new DataComicObj(arrComicObjs.getJSONObject(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(dcDataComicObj == null)
				break;
			if(jsonObj.getOrder() == dcDataComicObj.getOrder()){
				blnExist = true;
				break;
			}
		}
		if(blnExist == false){
			arrComicObjs.put(dcDataComicObj);
			try {
				this.put(DataComicCell.ComicObjs, arrComicObjs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Replaces the first stored item whose order equals the argument's order with the argument
	 * itself. If none matches, or the cell has no item array, nothing changes.
	 */
	public void setComicObj(DataComicObj dcDataComicObj){
		JSONArray arrComicObjs = new JSONArray();
		try {
			arrComicObjs = (JSONArray) this.get(DataComicCell.ComicObjs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for(int i =0; i<arrComicObjs.length(); i++){
			DataComicObj jsonObj = new DataComicObj();
			try {
				jsonObj = new DataComicObj(arrComicObjs.get(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jsonObj.getOrder() == dcDataComicObj.getOrder()){
				try {
					arrComicObjs.put(i, dcDataComicObj);
					this.put(DataComicCell.ComicObjs, arrComicObjs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	public String getBackgroundDataPictureResourceId(){
		String strRet = "";
		try {
			strRet = this.getString(DataComicCell.Background);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strRet;
	}
	
	public void setBackgroundDataPictureResourceId(String dataPictureResourceId){
		try {
			this.put(DataComicCell.Background , dataPictureResourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getCellOrder(){
		int iOrder = -1;
		try {
			iOrder = this.getInt(DataComicCell.CellOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iOrder;
	}
	
	public void setCellOrder(int iCellOrder){
		try {
			this.put(DataComicCell.CellOrder, iCellOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getWidth(){
		return 594;
	}
	
	public int getHeight(){
		return 482;
	}
	
	/**
	 * Writes the serializable fields and then the whole JSON text as a single String; readObject
	 * must read them back in this same sequence.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(this.toString());
	}
	
	/**
	 * Because JSONObject is not Serializable, its no-argument constructor runs on deserialization
	 * and leaves the map empty; the text read here is parsed and each key is copied in. A null
	 * string leaves the cell empty, and malformed text becomes an InvalidObjectException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String strJson = (String) in.readObject();
		if (strJson == null)
			return;
		try {
			JSONObject jsonObj = new JSONObject(strJson);
			Iterator<?> keys = jsonObj.keys();
			while (keys.hasNext()) {
				String strKey = keys.next().toString();
				this.put(strKey, jsonObj.get(strKey));
			}
		} catch (JSONException e) {
			throw new InvalidObjectException(e.getMessage());
		}
	}
	
	/**
	 * Sorts by id in ascending order, e.g. ids 3 and 7 give -4. A missing int id counts as -1 on
	 * either side, as getId reads it.
	 */
	@Override
	public int compareTo(DataComicCell arg0) {
		int iRet = -1;
		try {
			iRet = this.getInt(DataComicCell.Id)-arg0.getId();
		} catch (JSONException e) {
			e.printStackTrace();
			iRet = -1-arg0.getId();
		}
		return iRet;
	}

	
}
