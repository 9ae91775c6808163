/*
 * Holds one tag's display name and whether it is selected. The JSON constructor takes "tagname"
 * first, then replaces it with "cntagname" when the default locale's country is CN or cn. On a
 * JSONException it keeps whatever name was already set.
 */
package com.fenleno.taptapcomic.upload;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class C_TagData {
	private String tagNmae;
	private boolean isSeleect;
	
	public C_TagData(){}
	
	public C_TagData(JSONObject obj) {
		if (obj != null) {
			String lgg = Locale.getDefault().getCountry();			
			try {
				if (obj.has("tagname")) {
					setTagName(obj.getString("tagname"));
				}
				
				if( lgg.equals("CN") || lgg.equals("cn")) {
					if (obj.has("cntagname")) {
						setTagName(obj.getString("cntagname"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setTagName(String name){
		tagNmae = name;
	}
	
	public String getTagName(){
		return tagNmae;
	}
	
	public void setSelect(boolean s){
		isSeleect = s;
	}
	
	public boolean getSelect(){
		return isSeleect;
	}
}
