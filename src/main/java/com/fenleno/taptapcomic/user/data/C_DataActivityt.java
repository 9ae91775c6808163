/*
 * Describes an activity or feedback page: an image with its size, a title, and a list of C_Bubble
 * overlays built from the "feedbackloction" array. The JSON constructor creates one C_Bubble per
 * array element, in array order, and stores the finished list. objectUUID is not set by it and is
 * left for setobjectUUID.
 */
package com.fenleno.taptapcomic.user.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_DataActivityt {
	
	private String objectUUID;
	
	private String imageUUID;
	private int imageWidth;
	private int imageHight;
	private String title;
	
	/**
	 * Null until set. The JSON constructor assigns it only after every element has been parsed.
	 */
	private List<C_Bubble> pupopLists;  
	
	public void setobjectUUID(String objuuid) {
        objectUUID = objuuid;
    }
    
    public String getobjectUUID() {
        return objectUUID;
    }
	
	 public void setImageUUID(String uuid) {
	        imageUUID = uuid;
	    }
	    
	    public String getImageUUID() {
	        return imageUUID;
	    }
	    
	    public void setImageWidth(int Width) {
	    	imageWidth= Width;
	    }
	    
	    public int getImageWidth() {
	    	return imageWidth;
	    }
	    
	    public void setImageHight(int Hight) {
	    	imageHight= Hight;
	    }
	    
	    public int getImageHight() {
	    	return imageHight;
	    }
	    
	    public void setTitle(String title) {
	    	this.title= title;
	    }
	    
	    public String getTitle() {
	    	return title;
	    }
	    
	    public void setPupoplist(List<C_Bubble> list) {
	    	pupopLists= list;
	    }
	    
	    public List<C_Bubble> getPupoplist() {
	    	return pupopLists;
	    }


	    public C_DataActivityt() {}
	    
	    public C_DataActivityt(JSONObject object) {
	        
	        if (object != null) {
	        try {
	        	if(object.has("feedbackimage")) 
	        		setImageUUID(object.getString("feedbackimage"));
	            if(object.has("imagew")) 
	               	setImageWidth(object.getInt("imagew"));
	            if(object.has("imageh")) 
	               	setImageHight(object.getInt("imageh"));
	            if(object.has("title")) 
	            	setTitle(object.getString("title"));
	            
	            if(object.has("feedbackloction")) {
	                
	            	// getJSONArray throws if the key holds something other than an array, which
	            	// ends parsing with the list left null.
	            	JSONArray jsonarray = object.getJSONArray("feedbackloction");
	                
	                List<C_Bubble> list = new ArrayList<C_Bubble>();
	                
	                for(int i = 0; i < jsonarray.length(); i++) {
	                    // A non-object element throws here, and setPupoplist is not reached, so
	                    // the partly built list is dropped. Faults in a bubble's own fields are
	                    // caught inside C_Bubble and do not interrupt this loop.
	                    JSONObject job = jsonarray.getJSONObject(i);
	                    C_Bubble pupop = new C_Bubble(job);
	                    list.add(pupop);
	                }
	                
	                setPupoplist(list);
            }
	             
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
