/*
 * Describes a cell template as a JSONObject holding an id, a template id, an update time and an
 * array of DataTemplateObj entries keyed by order. addTemplateObj and getTemplateObjByOrder work
 * on that entry array by order. saveJsonTemplateToFile merges this template into the list kept in
 * the app-private Templates file, replacing entries with the same template id. It then writes the
 * list back as one serialized string.
 */
package com.fenleno.taptapcomic.mycomic.data;

import android.content.Context;
import android.text.TextUtils;

import com.fenleno.taptapcomic.utils.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataTemplate extends JSONObject implements Comparable<DataTemplate> {
	/**serial name**/
	public static final String SERIAIL_NAME_TEMPLATE="Templates";
	
	/**json's key**/
	public static final String Id = "iId";
	public static final String TemplateId = "strTemplateId";
	public static final String UpdateDate = "lUpdateDate";
	public static final String TemplateObjs = "lstTemplateObjs";
	
	public DataTemplate() {
		super();
	}
	
	/**
	 * Copies only when the source has a non-empty strTemplateId; a source without that key throws
	 * at the check and stays empty. The first missing or mistyped key among the four stops the
	 * rest. For example, a source without lUpdateDate keeps its id and template id but gets no
	 * object array.
	 */
	public DataTemplate(JSONObject jsonObj){
		super();
		if(jsonObj != null){
				try {
					if(!TextUtils.isEmpty(jsonObj.getString(TemplateId))){
						setId(jsonObj.getInt(Id));
						setTemplateId(jsonObj.getString(TemplateId));
						setUpdateDate(jsonObj.getLong(UpdateDate));
						setTemplateObjs(jsonObj.getJSONArray(TemplateObjs));
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A missing id reads as 0 here, where DataComicCell uses -1.
	 */
	public int getId(){
		int iRet = 0;
		try {
			iRet = this.getInt(Id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iRet;
	}
	
	public void setId(int iId){
		try {
			this.put(Id, iId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getTemplateId(){
		String strRet = "";
		try {
			strRet = this.getString(TemplateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strRet;
	}
	
	public void setTemplateId(String strTemplateId){
		try {
			this.put(TemplateId, strTemplateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public long getUpdateDate(){
		long lRet = 0;
		try {
			lRet = this.getLong(UpdateDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lRet;
	}
	
	public void setUpdateDate(long lUpdateDate){
		try {
			this.put(UpdateDate, lUpdateDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null, not an empty array, when lstTemplateObjs is missing.
	 */
	public JSONArray getTemplateObjs(){
		JSONArray oRet = null;
		try {
			oRet = this.getJSONArray(TemplateObjs);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oRet;
	}

	
	public void setTemplateObjs(JSONArray lstTemplateObjs){
		try {
			this.put(TemplateObjs, lstTemplateObjs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a copy parsed from the first entry whose iOrder equals iOrder. When none matches or
	 * there is no array, the result is an empty DataTemplateObj rather than null, so a null test
	 * cannot detect a miss.
	 */
	public DataTemplateObj getTemplateObjByOrder(int iOrder){
		JSONArray arrTemplateObjs = null;
		try {
			arrTemplateObjs = (JSONArray) this.get(TemplateObjs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataTemplateObj targetDataTemplateObj = new DataTemplateObj();
		if(arrTemplateObjs!=null){
			for(int i = 0; i< arrTemplateObjs.length(); i++){
				DataTemplateObj oDataTemplateObj = new DataTemplateObj();
				try {
					JSONObject jsonObj = (JSONObject) arrTemplateObjs.get(i);
					if(jsonObj.getInt(DataTemplateObj.Order) == iOrder){
						targetDataTemplateObj = new DataTemplateObj(jsonObj.toString());
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return targetDataTemplateObj;
	}
	/**
	 * 
	 * @return json object
	 */
	private JSONObject constructJSONObject(){
		// Reads through the getters, so missing fields are written with their defaults: 0 for the
		// id and update date, and an empty template id.
		JSONObject jsonDataTemplate = new JSONObject();//用来儲存相关 template資訊的json obj
		try {
			jsonDataTemplate.put(Id,this.getId());
			jsonDataTemplate.put(TemplateId, this.getTemplateId());
			jsonDataTemplate.put(UpdateDate, this.getUpdateDate());
			jsonDataTemplate.put(TemplateObjs, this.getTemplateObjs());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonDataTemplate;
	}
	
	/**
	 * Appends the entry unless one with the same order is present, creating the array first if
	 * needed. With orders 0 and 2 stored, adding order 2 is ignored, and adding order 1 appends at
	 * the end, not between them.
	 */
	public void addTemplateObj(DataTemplateObj dtDataTemplateObj){
		JSONArray arrTemplateObjs = null;
		try {
			arrTemplateObjs = (JSONArray) this.get(TemplateObjs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(arrTemplateObjs == null)
			arrTemplateObjs = new JSONArray();
		boolean exist = false;
		for(int i =0; i<arrTemplateObjs.length(); i++){
			DataTemplateObj jsonObj = new DataTemplateObj();
			try {
				jsonObj = new DataTemplateObj(arrTemplateObjs.getJSONObject(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jsonObj.getOrder() == dtDataTemplateObj.getOrder()){
				exist = true;
				break;
			}
		}
		if(exist == false){
			arrTemplateObjs.put(dtDataTemplateObj);
			try {
				this.put(TemplateObjs, arrTemplateObjs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**storage json file**/
	public void saveJsonTemplateToFile(Context context){
		String strFileName = SERIAIL_NAME_TEMPLATE;//读取template json文档
		JSONArray jsonTemplates = Utils.loadJsonFile(context, strFileName);
		JSONObject jsonMyTemplate = constructJSONObject();
		if(jsonTemplates == null){
			jsonTemplates = new JSONArray();
			jsonTemplates.put(jsonMyTemplate);
		}else{
			boolean blnExist = false;
			// The loop does not stop at the first match, so it replaces every entry whose
			// strTemplateId equals this one ignoring case. An entry without strTemplateId throws,
			// is skipped and is kept as it is.
			for(int i =0; i<jsonTemplates.length(); i++){
				try {
					String strTemplateId = jsonTemplates.getJSONObject(i).getString(DataTemplate.TemplateId);
					if(strTemplateId.equalsIgnoreCase(this.getTemplateId())){
						blnExist = true;
						jsonTemplates.put(i,jsonMyTemplate);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(blnExist == false){
				jsonTemplates.put(jsonMyTemplate);
			}
		}
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = context.openFileOutput(strFileName, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			// The file holds one Java-serialized String of the array text, so it must be read back
			// with ObjectInputStream.readObject before parsing.
			oos.writeObject(jsonTemplates.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// the object stream buffers its data, so it is closed before the file stream
				if (oos != null) {
					oos.close();
				}

				if (fos != null) {
					fos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sorts by id in ascending order; for example, ids 4 and 9 give -5. If this template has no
	 * int id, the result stays -1 whatever the other id is. A missing id on the other side counts
	 * as 0.
	 */
	@Override
	public int compareTo(DataTemplate another) {
		int iRet = -1;
		try {
			iRet = this.getInt(DataTemplate.Id)-another.getId();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iRet;
	}

}
