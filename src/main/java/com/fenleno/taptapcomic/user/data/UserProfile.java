/*
 * Holds a user's id, read-comic list and subscription list in plain fields; although the class
 * extends JSONObject, none of them is put into the JSON map. The setters keep the caller's list
 * itself, so later changes to that list show through the getters.
 */
package com.fenleno.taptapcomic.user.data;

import java.util.List;

import org.json.JSONObject;

public class UserProfile extends JSONObject {

	
	private String userId ;
	private List<String> ComicRead;
	private List<String> subscriptList; 
	
	public void setUserId(String userId){
    	this.userId=userId;  	
    }
    
    public List<String> getComicRead(){
    	return ComicRead;
    } 
    
    public void setComicRead(List<String> listComicRead){
    	this.ComicRead=listComicRead;
    } 
    
    public List<String> getSubscriptList(){
    	return subscriptList;
    } 
    
    public void setSubscriptList(List<String> listComicRead){
    	this.subscriptList=listComicRead;
    } 
    
	
}
