/*
 * Maps the Parse "DataComicWall" class, one comic entry on the wall. Some getters and setters go
 * through Parse keys named by the string constants, so those values are saved with the object.
 * Others (image URLs, files, dates, like lists and like flags) only touch plain Java fields, which
 * live in memory and are never put into the Parse object. compareTo orders entries by their stored
 * "iId" number.
 */
package com.fenleno.taptapcomic.user.data;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ParseClassName("DataComicWall")
public class DataComicWall extends ParseObject implements
		Comparable<DataComicWall> {
	/**
	 * Column-key constants are shared with other code so that queries and this class use the same
	 * key names; UserId, unlike the rest, is static but not final.
	 */
	public static String UserId = "strUserId";
	/**
	 * Holds the key name "iId"; getId, setId and compareTo read it.
	 */
	private String Id = "iId";
	/**
	 * Holds the literal key name "objectId", not this object's own id.
	 */
	public String objectId = "objectId";
	public static final String ComicName = "strComicName";
	public static final String ComicImage = "ComicImage";
	public static final String PuAuthor = "puAuthor";
	public static final String SeriesChapter = "SeriesChapter";
	public static final String LikeCount = "likecount";
	public static final String unLikeCount = "unlikecount";
	public static final String RewardTotal = "rewardtotal";
	public static final String RewardList = "rewardlist";
	/**
	 * Memory-only fields from here down, filled by callers and never saved to Parse by this class.
	 */
	public String authorname;
	public String authorimageUrl;
	public String imageUrl;
	public ParseFile imageFile;
	public ParseFile userImageFile;
	public Date CreateDate, addSelectDate;
	public Boolean isLike, isunLike;

	public ArrayList<String> likelist, unlikelist;

	public DataComicWall() {
	}

	public ParseFile getUserParseFile() {
		return userImageFile;
	}

	public void setUserParseFile(ParseFile userParseImageFile) {
		userImageFile = userParseImageFile;
	}

	public ParseFile getParseFile() {
		return imageFile;
	}

	public void setParseFile(ParseFile ParseImageFile) {
		imageFile = ParseImageFile;
	}

	public int getId() {
		return getInt(Id);
	}

	public void setId(int iId) {
		put(Id, iId);
	}

	public String getUserId() {
		return getString(UserId);
	}

	public void setUserId(String strUserId) {
		put(UserId, strUserId);
	}

	public String getComicName() {
		return getString(ComicName);
	}

	public void setComicName(String strComicName) {
		put(ComicName, strComicName);
	}

	public ParseUser getAuthor() {
		return getParseUser(PuAuthor);
	}

	public void setAuthor(ParseUser puAuthor) {
		put(PuAuthor, puAuthor);
	}

	public ParseFile getComicImage() {
		return getParseFile(ComicImage);
	}

	public void setComicImage(ParseFile comicimage) {
		put(ComicImage, comicimage);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageurl) {
		this.imageUrl = imageurl;
	}

	public String getAuthorImageUrl() {
		return authorimageUrl;
	}

	public void setAuthorImageUrl(String AuthorimageUrl) {
		this.authorimageUrl = AuthorimageUrl;
	}

	public ArrayList<String> getLikelist() {
		return likelist;
	}

	public void setLikelist(ArrayList<String> likelist) {
		this.likelist = likelist;
	}

	public ArrayList<String> getunLikelist() {
		return unlikelist;
	}

	public void setunLikelist(ArrayList<String> unlikelist) {
		this.unlikelist = unlikelist;
	}

	public Boolean getIsLike() {
		return isLike;
	}

	public void setIsLike(Boolean islike) {
		this.isLike = islike;
	}

	public Boolean getIsunLike() {
		return isunLike;
	}

	public void setIsunLike(Boolean isunlike) {
		this.isunLike = isunlike;
	}

	public Date getAddSelectDate() {
		return addSelectDate;
	}

	public void setAddSelectDate(Date selectdate) {
		this.addSelectDate = selectdate;
	}

	public Date getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(Date createDate) {
		this.CreateDate = createDate;
	}

	/**
	 * The like count is stored and returned as a String, while the unlike count below is an int,
	 * so the two keys need different types when written.
	 */
	public String getLikeCount() {
		return getString(LikeCount);
	}

	public void setLikeCount(String likeCount) {
		put(LikeCount, likeCount);
	}

	public int getunLikeCount() {
		return getInt(unLikeCount);
	}

	public void setunLikeCount(int unlikeCount) {
		put(unLikeCount, unlikeCount);
	}

	public String getRewardTotal() {
		return getString(RewardTotal);
	}

	public void setRewardTotal(String rewardTotal) {
		put(RewardTotal, rewardTotal);
	}

	/**
	 * Returns whatever list is stored under "rewardlist", typed as List, even though the setter
	 * accepts only an ArrayList.
	 */
	public List<String> getRewardList() {
		return getList(RewardList);
	}

	public void setRewardList(ArrayList<String> rewardList) {
		put(RewardList, rewardList);
	}

	public int getSeriesChapter() {
		return getInt(SeriesChapter);
	}

	/**
	 * The parameter hides the SeriesChapter key constant, so the key is written with the class
	 * name before it.
	 */
	public void setSeriesChapter(int SeriesChapter) {
		put(DataComicWall.SeriesChapter, SeriesChapter);
	}

	@Override
	public int compareTo(DataComicWall another) {
		// Sorts in ascending iId order: with this iId 5 and the other's 3, the result is 2, so
		// this entry sorts after the other.
		return getInt(Id) - another.getId();
	}

}
