/*
 * Models one banner entry parsed from a JSON object: banner image, title, linked series, author,
 * target URLs, sharing and display flags, browser mode and an update schedule. The JSON
 * constructor reads default keys first. Then, depending on the default locale's country, it
 * applies CN-specific keys or the 300-size image key, and later reads overwrite earlier ones for
 * the same field. It also copies the two extra image ids into the static AppConfig.image1 and
 * image2. Other code reading AppConfig therefore sees the values from the most recently parsed
 * banner that carried those keys.
 */
package com.fenleno.taptapcomic.user.data;

import com.fenleno.taptapcomic.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_Banner {
	
	/**
	 * Set from "imageuuid", then possibly replaced. Outside CN "imageuuid_300" replaces it; in CN
	 * "cnimageuuid" and then "cnimageuuid_300" do.
	 */
	private String strBannerImage;  //imageUUID
	private String objectUUID; //objectUUID
	private String bannerTitle; //bannertitle  
	private String contentType;       
	private String comicType;       //seriestype
	/**
	 * Filled in the order "seriesimage", "seriesimage_380", then in CN "cnseriesimage" and
	 * "cnseriesimage_380"; the last key present wins.
	 */
	private String imageUUID;       //seriesimage
	/**
	 * A later "relatedseriesid" overwrites any "seriesid" value.
	 */
	private String seriesID;        //seriesid
	/**
	 * Rebuilt as a new list from the "url" array, or from "cnurl" in CN when present. It stays
	 * null if neither key exists.
	 */
	private List<String> url;           //url
	private long createdDate;
	private long modifiedDate;
	private String seriesAuthor; //seriesauthor
	private String authorName;//authorname
	private String link;
	private String image1uuid;
	private String image2uuid;
	private boolean isTradition;
	private boolean isCanShare;
	private boolean isShowSeparator;
	private String updateStatus;
	/**
	 * Holds one int per element of the "update_cycle" array and stays null when the key is absent.
	 */
	private List<Integer> updateCycle;
	/**
	 * Read from the "browser_mode" key; 0 when absent.
	 */
	private int     browerMode;


	 public void setBannerImageUUID(String uuid) {
	        strBannerImage = uuid;
	    }
	    
	    public String getBannerImageUUID() {
	        return strBannerImage;
	    }
	    
	 public void setobjectUUID(String objuuid) {
	        objectUUID = objuuid;
	    }
	    
	    public String getobjectUUID() {
	        return objectUUID;
	    }
	   
	    public String getBannerTitle() {
	    	return bannerTitle;
	    }
	    
	    public void setBannerTitle(String bannertitle) {
	    	bannerTitle = bannertitle;
	    }
	    
	    public String getComicType() {
	        return comicType;
	    }
	    
	    public void setComicType(String comicType) {
	        this.comicType = comicType;
	    }
	    
	    public void setContentType(String contp) {
	        contentType = contp;
	    }
	    
	    public String getContentType() {
	        return contentType;
	    }
	    public void setImageUUID(String uuid) {
	    	imageUUID = uuid;
	    }
	    
	    public String getImageUUID() {
	    	return imageUUID;
	    }
	    
	    public void setSeriesid(String seriesid) {
	        seriesID = seriesid;
	    }
	    
	    public String getSeriesid() {
	        return seriesID;
	    }
	    
	    public long getCreateDate() {
	    	return createdDate;
	    }
	    
	    public void setCreateDate(long lCreateDate) {
	    	this.createdDate = lCreateDate;
	    }
	    
	    public List<String> getUrl() {
	    	return url;
	    }
	    
	    /**
	     * Stores the given list itself, so later changes by the caller show through getUrl.
	     */
	    public void setUrl(List<String> url) {
	    	 this.url = url;
	    }

	    public long getModifiedDate() {
	    	return modifiedDate;
	    }

	    public void setModifiedDate(long lModifiedDate) {
	    	this.modifiedDate = lModifiedDate;
	    }

	    public String getSeriesAuthor() {
	    	return seriesAuthor;
	    }

	    public void setSeriesAuthor(String seriesauthor) {
	    	this.seriesAuthor = seriesauthor;
	    }

	    public String getAuthorName() {
	    	return authorName;
	    }

	    public void setAuthorName(String authorName) {
	    	this.authorName= authorName;
	    }
	    
	    public String getImage1uuid() {
	        return image1uuid;
	    }

	    public void setImage1uuid(String uuid) {
	    	image1uuid = uuid;
	    }
	    
	    public String getImage2uuid() {
	        return image2uuid;
	    }

	    public void setImage2uuid(String uuid) {
	    	image2uuid = uuid;
	    }
	    
	    public boolean getIsTradition() {
	        return isTradition;
	    }

	    public void setIsTradition(boolean tradition) {
	    	isTradition= tradition;
	    }
	    
	    public boolean getCanShare() {
	        return isCanShare;
	    }

	    public void setCanShare(boolean isShare) {
	    	isCanShare= isShare;
	    }
	    
	    public boolean getShowSeparator() {
	        return isShowSeparator;
	    }

	    public void setShowSeparator(boolean isshowseparator) {
	    	isShowSeparator= isshowseparator;
	    }

	    public String getUpdateStatus() {
	    	return updateStatus;
	    }

	    public void setUpdateStatus(String updatestatus) {
	    	this.updateStatus = updatestatus;
	    }
	    
	    public List<Integer> getUpdateCycle() {
	   
	    	return updateCycle;
	    }

	    public void setUpdateCycle(List<Integer> updatecycle) {
	    	this.updateCycle = updatecycle;
	    }
	    
	    public void setBrowerMode(int mode) {
	        browerMode= mode;
	    }

	    public int getBrowerMode() {
	        return browerMode;
	    }
	    
	    public void setLink(String l) {
	    	link= l;
	    }

	    public String getLink() {
	        return link;
	    }
	    
	    public C_Banner() {}
	    
	    /**
	     * Every read is guarded by has(), and all reads sit in one try. The first value of the
	     * wrong type stops parsing there, for example a "url" that is not an array or a
	     * non-integer in "update_cycle". Earlier fields keep their values, later ones stay at
	     * defaults, and only a stack trace is printed.
	     */
	    public C_Banner(JSONObject object) {
	        
	        if (object != null) {
	        
	        	// The country is read once from the default locale. The CN branch therefore
	        	// depends on device settings at construction time, not on any field in the JSON.
	        	Locale locale = Locale.getDefault();
	        	String strCountry = locale.getCountry();
	        	
	            try {  
	            	
	            	if(object.has("uuid")) 
	            		setobjectUUID(object.getString("uuid"));
	                if(object.has("contenttype")) 
	                	setContentType(object.getString("contenttype"));
	                if(object.has("imageuuid")) 
	                	setBannerImageUUID(object.getString("imageuuid"));
	                if(object.has("seriesid")) 
	                	setSeriesid(object.getString("seriesid"));
	                if(object.has("url")) {
	                	JSONArray jsonarray = object.getJSONArray("url");
	                	
	                	
	                	// An empty array gives an empty list, not null.
	                	List<String> listurl = new ArrayList<String>();
	                	for(int i = 0; i < jsonarray.length(); i++) {
	    	                String terms = jsonarray.getString(i);
	    	                listurl.add(terms);
	                    }
	                	
	                	setUrl(listurl);
	                }
	                
	                if(object.has("seriestype")) 
	                	setComicType(object.getString("seriestype"));
	                if(object.has("bannertitle")) 
	                	setBannerTitle(object.getString("bannertitle"));
	                if(object.has("seriesauthor")) 
	                	setSeriesAuthor(object.getString("seriesauthor"));
	                if(object.has("authorname")) 
	                	setAuthorName(object.getString("authorname"));
	                if(object.has("created")) 
	                	setCreateDate(object.getLong("created"));
	                if(object.has("modified")) 
	                	setModifiedDate(object.getLong("modified"));
	                
	                // Placed after "seriesid", so a banner carrying both points to the related
	                // series.
	                if(object.has("relatedseriesid")) 
	                	setSeriesid(object.getString("relatedseriesid"));	                        
	                
	                if(object.has("tradition")) 
	                	setIsTradition(object.getBoolean("tradition"));
	                
	                if(object.has("canshare")) 
	                	setCanShare(object.getBoolean("canshare"));
	                
	                if(object.has("is_show_separator")) 
	                	setShowSeparator(object.getBoolean("is_show_separator"));
	                // Besides setting the field, this writes the value to a static in AppConfig
	                // that all banners share. A banner without this key leaves the previous value
	                // there.
	                if(object.has("image1uuid")) 
	                {
	                	setImage1uuid(object.getString("image1uuid"));
	                	AppConfig.image1 = object.getString("image1uuid");
	                }
	                if(object.has("image2uuid")) 
	                {
	                	setImage2uuid(object.getString("image2uuid"));
	                	AppConfig.image2 = object.getString("image2uuid");
	                }
	                if(object.has("seriesimage")) 
	                {
	                	setImageUUID(object.getString("seriesimage"));
	                }
	                
	                // Read after "seriesimage", so the 380 variant takes priority when both are
	                // present.
	                if(object.has("seriesimage_380")) 
	                {
	                	setImageUUID(object.getString("seriesimage_380"));
	                }
	                
	                if(object.has("browser_mode")) {
	                	setBrowerMode(object.getInt("browser_mode"));
	                }
	                
	                if(object.has("link")) 
	                	setLink(object.getString("link"));
	        
	                // China locale: cn-prefixed fields override the defaults
	                if( strCountry.equals("CN") || strCountry.equals("cn"))
	                {
	                	// Worked case: "imageuuid"=A, "imageuuid_300"=B and "cnimageuuid"=C. A CN
	                	// device ends with C as the banner image, because the non-CN _300 key is
	                	// not consulted. Any other country ends with B.
	                	if(object.has("cnseriestype")) 
		                	setComicType(object.getString("cnseriestype"));
		                if(object.has("cnbannertitle")) 
		                	setBannerTitle(object.getString("cnbannertitle"));
		                if(object.has("cnauthorname")) 
		                	setAuthorName(object.getString("cnauthorname"));
		                
		                if(object.has("cnimageuuid")) 
		                	setBannerImageUUID(object.getString("cnimageuuid"));
		                
		                // Replaces the list built from "url" entirely rather than adding to it.
		                if(object.has("cnurl")) {
		                	JSONArray jsonarray = object.getJSONArray("cnurl");
		                	
		                	
		                	List<String> listurl = new ArrayList<String>();
		                	for(int i = 0; i < jsonarray.length(); i++) {
		    	                String terms = jsonarray.getString(i);
		    	                listurl.add(terms);
		                    }
		                	
		                	setUrl(listurl);
		                }
		                
		                
		                if(object.has("cnimageuuid_300")) 
		                	setBannerImageUUID(object.getString("cnimageuuid_300"));
		                
		                if(object.has("cnseriesimage")) 
		                {
		                	setImageUUID(object.getString("cnseriesimage"));
		                }
		                
		                if(object.has("cnseriesimage_380")) 
		                {
		                	setImageUUID(object.getString("cnseriesimage_380"));
		                }
	                }
	                else
	                {
	                	 // Only the non-CN path consults "imageuuid_300". In CN it is ignored even
	                	 // when "cnimageuuid_300" is missing.
	                	 if(object.has("imageuuid_300")) 
		                	setBannerImageUUID(object.getString("imageuuid_300"));
	                }
	                
	                // The update fields are read after the locale branch and have no CN variants.
	                if(object.has("update_status")) 
	                	setUpdateStatus(object.getString("update_status")); 
	                if(object.has("update_cycle")) {
	                	JSONArray jsonarray = object.getJSONArray("update_cycle");
	                	
	                	
	                	List<Integer> listurl = new ArrayList<Integer>();
	                	for(int i = 0; i < jsonarray.length(); i++) {
	    	                int updatecycle = jsonarray.getInt(i);
	    	  
	    	                listurl.add(updatecycle);
	                    }
	                	
	                	setUpdateCycle(listurl);
	                	
	                } 
	                
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
	    }
}
