/*
 * Stores one text bubble's draw order, position, size and text, read from a JSON object with short
 * keys.
 */
package com.fenleno.taptapcomic.user.data;

import org.json.JSONException;
import org.json.JSONObject;

public class C_Bubble {
	private int order;
	private int location_x;
	private int location_y;
	private int width;
	private int hight;
	private String text;
	
	public void setOrder(int order)
	{
		this.order= order;
	}
	
	public int getOrder()
	{
		return order;
	}
	
	public void setXLocation(int x)
	{
		this.location_x= x;
	}
	
	public int getXLocation()
	{
		return location_x;
	}
	
	public void setYLocation(int y)
	{
		this.location_y= y;
	}
	
	public int getYLocation()
	{
		return location_y;
	}
	
	public void setWidth(int width)
	{
		this.width= width;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public void setHight(int hight)
	{
		this.hight= hight;
	}
	
	public int getHight()
	{
		return hight;
	}
	
	public void setContent(String text)
	{
		this.text= text;
	}
	
	public String getContent()
	{
		return text;
	}
	
	 public C_Bubble() {}
	
	 /**
	  * Maps "x", "y", "w" and "h" to location and size, and reads "order" and "text" directly;
	  * missing keys leave 0 or null. A non-integer value makes getInt throw, and the catch keeps
	  * the fields set before it. Because errors are caught here, a bad bubble does not stop
	  * C_DataActivityt's loop over its array.
	  */
	 public C_Bubble(JSONObject object) {
	        
	        if (object != null) {
	        try {  
            	
            	if(object.has("order")) 
            		setOrder(object.getInt("order"));
                if(object.has("x")) 
                	setXLocation(object.getInt("x"));
                if(object.has("y")) 
                	setYLocation(object.getInt("y"));
                if(object.has("w")) 
                	setWidth(object.getInt("w"));
                if(object.has("h")) 
                	setHight(object.getInt("h"));
                if(object.has("text")) 
                	setContent(object.getString("text"));
	             
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
