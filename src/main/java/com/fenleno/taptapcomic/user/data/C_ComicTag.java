/*
 * Holds a tag's key name and the name to show for the current locale, both taken from a JSON
 * object.
 */
package com.fenleno.taptapcomic.user.data;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class C_ComicTag {
	private String tagName;
	private String displaytagName;
	
	
	public void setDisplayTagName(String name)
	{
		displaytagName= name;
	}
	
	public String getDisplayTagName()
	{
		return displaytagName;
	}
	
	public void setTagName(String name)
	{
		tagName= name;
	}
	
	public String getTagName()
	{
		return tagName;
	}
	
	 public C_ComicTag() {}
	
	 public C_ComicTag(JSONObject object) {
		 
		    if (object != null) {
		        	
		        	Locale locale = Locale.getDefault();
		       	   String strCountry = locale.getCountry();        
		        try {  
		            
		            	// tagName comes from "cntagname" whatever the locale, so it is the same
		            	// across languages and null when that key is absent.
		            	if(object.has("cntagname")) 
		            		setTagName(object.getString("cntagname"));
		            	
		            	
		                // In CN the display name equals tagName. Elsewhere it comes from
		                // "tagname", so a non-CN device gets null when only "cntagname" exists.
		                if( strCountry.equals("CN") || strCountry.equals("cn"))
		               {                
		                     
		                     if(object.has("cntagname")) 
		                     	setDisplayTagName(object.getString("cntagname"));
		                      
		               }
		               else
		               {
		            	   if(object.has("tagname")) 
		                     	setDisplayTagName(object.getString("tagname"));
		               }  
		             
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
		    }
		}
}
