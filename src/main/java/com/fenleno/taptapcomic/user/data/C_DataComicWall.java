/*
 * Represents one comic-wall post: its id, image and image size, author, chapter placement,
 * timestamps, like counters and flags. It is built from a JSON object or through setters, and is
 * Serializable, which lets C_Author carry a list of these. The JSON constructor reads only a
 * subset of keys. publishTime, the like and unlike lists, unlikeCount, wordCount, imageUrl, the
 * author name and photo, isLike and isUnlike keep their defaults until callers set them.
 */
package com.fenleno.taptapcomic.user.data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_DataComicWall implements Serializable{

	private String comicwalluuid;
	private Date publishTime;
	private String comicName;
    private List<String> likeList;
    private List<String> unlikeList;
    /**
     * The explicit 0 matches the int default. Of these three counters, only likeCount is filled by
     * the JSON constructor.
     */
    private int likeCount =0;
    private int unlikeCount =0;
    private int wordCount =0;
    private int seriesChapter;
    private int seriesChapterOrder;
    private String imageUrl;
    private String imageUUID;
    
    /**
     * Holds the JSON "puauthor" value. The separate puauthor field is filled only by setPuauthor.
     */
    private String puauthoruuid;
    private String puauthor;
    private String puauthorImageuuid;
    private long createdDate;
    private long modifiedDate;
    /**
     * Read from the "selfingtime" key as a long; 0 when absent.
     */
    private long selfingDate;
    
    private boolean isLike;
    private boolean isUnlike;
    /**
     * Set from the JSON "iscomicfeedback" boolean.
     */
    private boolean isActivity;
    
    /**
     * The image size stays 0 when "comicImageWidth" or "comicImageHeight" is absent, so callers
     * computing an aspect ratio need to handle 0.
     */
    private int    comic_w= 0;
    private int    comic_h= 0;
    /**
     * Starts as the empty string rather than null, so getSpecialPage returns "" when
     * "special_page" is missing.
     */
    private String specialPage= "";

    public void setComicwalluuid(String comicwalluuid)
    {
    	this.comicwalluuid= comicwalluuid;
    }
    
    public String getComicwalluuid()
    {
    	return comicwalluuid;
    }
    
    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }
    public String getComicName() {
        return comicName;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public List<String> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<String> likeList) {
        this.likeList = likeList;
    }

    public List<String> getUnlikeList() {
        return unlikeList;
    }

    public void setUnlikeList(List<String> unlikeList) {
        this.unlikeList = unlikeList;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
    
    public int getUnlikeCount() {
        return unlikeCount;
    }

    public void setUnlikeCount(int unlikeCount) {
        this.unlikeCount = unlikeCount;
    }
	
	public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getSeriesChapter() {
        return seriesChapter;
    }

    public void setSeriesChapter(int seriesChapter) {
        this.seriesChapter = seriesChapter;
    }
    

    public int getSeriesChapterOrder() {
        return seriesChapterOrder;
    }

    public void setSeriesChapterOrder(int seriesChapterOrder) {
        this.seriesChapterOrder = seriesChapterOrder;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUUID() {
        return imageUUID;
    }

    public void setImageUUID(String uuid) {
        imageUUID = uuid;
    }
    
    public String getPuauthorImageUUID() {
        return puauthorImageuuid;
    }

    public void setPuauthorImageUUID(String puauthorimageuuid) {
        puauthorImageuuid = puauthorimageuuid;
    }
    
    public String getPuauthor() {
        return puauthor;
    }
    
    public void setPuauthor(String Puauthor) {
    	puauthor = Puauthor;
    }
    
	public String getPuauthorUUID() {
        return puauthoruuid;
    }

    public void setPuauthorUUID(String puauthoruuid) {
        this.puauthoruuid = puauthoruuid;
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
    
    public long getSelfingDate() {
    	return selfingDate;
    }

    public void setSelfingDate(long lSelfingDate) {
    	this.selfingDate = lSelfingDate;
    }
    
    public void setIsLike(boolean islike) {
        this.isLike = islike;
    }
    
    public boolean getIsLike() {
        return isLike;
    }
    
    /**
     * Writes isUnlike; the parameter name islike does not change which flag is set.
     */
    public void setIsUnLike(boolean islike) {
        this.isUnlike = islike;
    }
    
    public boolean getIsUnLike() {
        return isUnlike;
    }
    
    public void setIsActivity(boolean isactivity) {
        this.isActivity = isactivity;
    }
    
    public boolean getIsActivity() {
        return isActivity;
    }
    
    public void setComicWidth(int width)
    {
    	comic_w = width;
    }
    
    public int getComicWidth()
    {
    	return comic_w;
    }
    
    public void setComicHeight(int height)
    {
    	comic_h = height;
    }
    
    public int getComicHeight()
    {
    	return comic_h;
    }
    
    public void setSpecialPage(String page)
    {
    	specialPage = page;
    }
    
    public String getSpecialPage()
    {
    	return specialPage;
    }

	public C_DataComicWall() {}

    /**
     * Keys are optional and read one by one. A value of the wrong type throws; the catch prints
     * the trace, leaves the fields read so far in place and skips the rest.
     */
    public C_DataComicWall(JSONObject object) {
        
        if (object != null) {
        try {  
        	
        	if(object.has("uuid")) 
        		setComicwalluuid(object.getString("uuid"));
            if(object.has("comicimage")) 
                setImageUUID(object.getString("comicimage"));
            if(object.has("created")) 
        		setCreateDate(object.getLong("created"));
            // Read after "created", so when both keys exist createdDate ends as the
            // "parse_LastUpdate" value. For example, created=100 and parse_LastUpdate=200 leave
            // 200.
            if(object.has("parse_LastUpdate")) 
        		setCreateDate(object.getLong("parse_LastUpdate"));
            if(object.has("modified")) 
            	setModifiedDate(object.getLong("modified"));
            if(object.has("selfingtime")) 
            	setSelfingDate(object.getLong("selfingtime"));
            
            if(object.has("likecount")) 
            	setLikeCount(object.getInt("likecount"));
            if(object.has("serieschapter")) 
            	setSeriesChapter(object.getInt("serieschapter"));
            if(object.has("serieschapterorder")) 
            	setSeriesChapterOrder(object.getInt("serieschapterorder"));
            if(object.has("strcomicname")) 
            	setComicName(object.getString("strcomicname"));
            // The "puauthor" key carries the author's uuid, so it goes to setPuauthorUUID, not
            // setPuauthor.
            if(object.has("puauthor")) 
            	setPuauthorUUID(object.getString("puauthor"));
            
            if(object.has("iscomicfeedback")) 
                setIsActivity(object.getBoolean("iscomicfeedback"));
            
            if(object.has("comicImageWidth")) 
            	setComicWidth(object.getInt("comicImageWidth"));
            
            if(object.has("comicImageHeight")) 
            	setComicHeight(object.getInt("comicImageHeight"));
            if(object.has("special_page")) 
            	setSpecialPage(object.getString("special_page"));
	             
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
}
