/*
 * Describes an author profile that is Serializable, so it can be passed whole, and is built from a
 * JSON object or filled in through setters. The JSON constructor reads only the id, photo, name
 * and the created and modified timestamps. Comic and concern counts, both flags, time and the
 * comic-wall list keep their defaults (0, false, null) until a caller sets them.
 */
package com.fenleno.taptapcomic.user.data;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_Author implements Serializable{
	private String userUUId;
	private String userPhoto;
	private String nickName;
	private int   comicNum;
	private int   concernNum;
	/**
	 * Written by setConcern and read by getConcern.
	 */
	private boolean isConcern;
	/**
	 * Written by setIsConcern and read by getIsConcern, not by the similarly named setConcern.
	 */
	private boolean isGetConcern;
	private long  time;
	private long createdDate;
	private long modifiedDate;
	/**
	 * Holds C_DataComicWall entries, which are also Serializable. The setter stores the given list
	 * by reference, not a copy.
	 */
	private List<C_DataComicWall> dataComicWalls;
	
	
	public void setUserUUID(String useruuid)
	{
		userUUId= useruuid;
	}
	
	public String getUserUUID()
	{
		return userUUId;
	}
	
	public void setUserPhoto(String userPhoto)
	{
		this.userPhoto= userPhoto;
	}
	
	public String getUserPhoto()
	{
		return userPhoto;
	}
	
	public void setNickName(String nickName)
	{
		this.nickName= nickName;
	}
	
	public String getNickName()
	{
		return nickName;
	}
	
	public void setComicNum(int comicNum)
	{
		this.comicNum= comicNum;
	}
	
	public int getComicNum()
	{
		return comicNum;
	}
	
	public void setConcernNum(int concernNum)
	{
		this.concernNum= concernNum;
	}
	
	public int getConcernNum()
	{
		return concernNum;
	}
	
	public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
	
	 public List<C_DataComicWall> getDataComicWalls() {
        return dataComicWalls;
    }

    public void setDataComicWalls(List<C_DataComicWall> dataComicWalls) {
        this.dataComicWalls = dataComicWalls;
    }


	public long getCreateDate() {
    	return createdDate;
    }
    
    public void setCreateDate(long lCreateDate) {
    	this.createdDate = lCreateDate;
    }
    
    public long getModifiedDate() {
    	return modifiedDate;
    }

    public void setModifiedDate(long lModifiedDate) {
    	this.modifiedDate = lModifiedDate;
    }
	
	public void setConcern(boolean Concern) {
	        this.isConcern = Concern;
	    }
	
	public boolean getConcern() {
        return isConcern;
    }
	
	public void setIsConcern(boolean Concern) {
        this.isGetConcern = Concern;
    }
	
	public boolean getIsConcern() {
	return isGetConcern;
	}

	 public C_Author() {}
	
	 /**
	  * Each key is read only if present, so absent keys leave the defaults. A value of the wrong
	  * type, such as a non-numeric "created", makes getLong throw. The catch then prints the
	  * trace, keeps fields already set and skips the rest.
	  */
	 public C_Author(JSONObject object) {
	        
	        if (object != null) {
	        try {  
            	
            	if(object.has("uuid")) 
            		setUserUUID(object.getString("uuid"));
                if(object.has("key_user_photo")) 
                	setUserPhoto(object.getString("key_user_photo"));
                if(object.has("name")) 
                	setNickName(object.getString("name"));
                if(object.has("created")) 
                	setCreateDate(object.getLong("created"));
                if(object.has("modified")) 
                	setModifiedDate(object.getLong("modified"));
	             
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
