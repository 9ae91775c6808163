/*
 * Holds an app version number and a download address read from a JSON object. The address switches
 * to a China-specific one when the default locale's country is CN. The JSON constructor fills the
 * fields through the setters. The no-argument constructor leaves versionCode at 0 and the link
 * null.
 */
package com.fenleno.taptapcomic.user.data;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class C_AppData {

	private int versionCode;
	private String downloadLink;
	
	public void  setVersionCode(int code)
	{
		versionCode= code;
	}
	
	public int getVersionCode()
	{
		return versionCode;
	}
	
	public void setDownloadUrl(String url)
	{
		downloadLink= url;
		
	}
	
	public String getDownloadUrl()
	{
		return downloadLink;
	}
	
	 public C_AppData(JSONObject object) {
	        
	        if (object != null) {
	        
	        	Locale locale = Locale.getDefault();
	        	String strCountry = locale.getCountry();
	        	
	            try { 
	            	
	            	if(object.has("versioncode")) 
	            		setVersionCode(object.getInt("versioncode"));
	                if(object.has("url")) 
	                	setDownloadUrl(object.getString("url"));
	                // Runs after the "url" read. In the CN locale a present "cnurl" replaces that
	                // address; elsewhere "cnurl" is ignored.
	                if( strCountry.equals("CN") || strCountry.equals("cn"))
	                {
	                	if(object.has("cnurl")) 
		                	setDownloadUrl(object.getString("cnurl"));
	                }
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	
	 public C_AppData() {}

}
