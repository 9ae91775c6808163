/*
 * Models one comic comment, filled either field by field through setters or from a JSON object by
 * the second constructor. The constructor reads a fixed set of lower-case keys and leaves every
 * other field at its default. objectID, commentUUId, userPhotoUUID, parentuserPhotoUUID, time,
 * isLike, likecount, issubcomment and replyList come only from setters. Nothing here links replies
 * to parents: parentcommentuuid and replyList are stored as given, so callers must build the
 * thread.
 */
package com.fenleno.taptapcomic.user.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {

    private  String objectID;

    private String comicId;

    private String commentUUId;

    private String content;

    private String image;

    private String userid;

    private String userPhotoUUID;

    private String nickname;

    /**
     * time is a Date set only through setTime, separate from the numeric createdDate read from
     * JSON; neither is derived from the other.
     */
    private Date   time;

    private String parentcommentuuid;

    private String parentuserid;

    private String parentuserPhotoUUID;

    private String parentnickname;

    /**
     * Stays null when the JSON has no likelist key, so callers must check before iterating. When
     * the key is present, this is a new ArrayList holding the array's elements in order.
     */
    private List<String> likelist;

    private long createdDate;

    private long modifiedDate;

    private boolean isLike;

    /**
     * likecount is not derived from likelist: it stays 0 until setLikeCount runs, even when
     * likelist holds entries.
     */
    private int likecount =0;

    /**
     * A Boolean object, null until setIsSubComment runs; unboxing getIsSubComment() into a boolean
     * before that throws NullPointerException.
     */
    private Boolean issubcomment;

    private List<Comment> replyList;

    public Comment() {

    }

    /**
     * A null json leaves a blank comment, the same as the no-argument constructor. Each key is
     * optional and is copied only when present.
     */
    public Comment(JSONObject json) {

        if (json != null) {
            // All reads share one try, so the first JSONException stops parsing: values already
            // set stay and later keys are skipped. For example, if likelist is not an array,
            // comicid through parentcommentuuid are kept while createdDate and modifiedDate stay
            // 0.
            try {
                if (json.has("comicid")) {
                    this.setComicId(json.getString("comicid"));
                }
                if (json.has("content")){
                    this.setContent(json.getString("content"));
                }
                if (json.has("image")){
                    this.setImageUUID(json.getString("image"));
                }
                if (json.has("userid")){
                    this.setUserId(json.getString("userid"));
                }
                if (json.has("parentuserid")){
                    this.setParentuserId(json.getString("parentuserid"));
                }
                if (json.has("nickname")){
                    this.setNickName(json.getString("nickname"));
                }
                if (json.has("parentnickname")){
                    this.setParentnickName(json.getString("parentnickname"));
                }
                if (json.has("parentcommentuuid")){
                    this.setParentCommentUUId(json.getString("parentcommentuuid"));
                }
                // Copies the array element by element with getString, so a 3-element array becomes
                // a 3-element list in the same order.
                if (json.has("likelist"))
                {

                    JSONArray terms = json.getJSONArray("likelist");


                    List<String> ls=new ArrayList<String>();

                    for(int i=0;i<terms.length();i++)
                    {
                        ls.add(terms.getString(i));
                    }

                    this.setLikelist(ls);

                }
                // created and modified are read as longs and stay 0 when absent. A value that
                // cannot be read as a number throws and ends the parse here.
                if (json.has("created")){
                    this.setCreateDate(json.getLong("created"));
                }
                if (json.has("modified")){
                    this.setModifiedDate(json.getLong("modified"));
                }


            } catch (JSONException e) {
                // The failure is only printed; the object is returned partly filled and the caller
                // gets no signal.
                e.printStackTrace();
            }
        }
    }

    public String getObjectID() {
        return objectID;
    }
    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getCommentUUId() {
        return commentUUId;
    }

    public void setCommentUUId(String commentId) {
        this.commentUUId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUUID() {
        return image;
    }

    public void setImageUUID(String image) {
        this.image= image;
    }

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userId) {
        this.userid = userId;
    }

    public String getUserPhotoUUID() {
        return userPhotoUUID;
    }

    public void setUserPhotoUUID(String userPhoto) {
        this.userPhotoUUID = userPhoto;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public List<String> getLikelist() {
        return likelist;
    }

    public void setLikelist(List<String> likelist) {
        this.likelist = likelist;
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

    public void setIsLike(boolean islike) {
        this.isLike= islike;
    }
    public boolean getIsLike() {
        return isLike;
    }

    public void setLikeCount(int likecount) {
        this.likecount= likecount;
    }
    public int getLikeCount() {
        return likecount;
    }

    public String getParentCommentUUId() {
        return parentcommentuuid;
    }

    public void setParentCommentUUId(String parentCommentUUId) {
        this.parentcommentuuid = parentCommentUUId;
    }

    public String getParentuserId() {
        return parentuserid;
    }

    public void setParentuserId(String parentuserId) {
        this.parentuserid = parentuserId;
    }

    public String getParentuserPhotoUUID() {
        return parentuserPhotoUUID;
    }

    public void setParentuserPhotoUUID(String parentuserPhotoUUID) {
        this.parentuserPhotoUUID = parentuserPhotoUUID;
    }

    public String getParentnickName() {
        return parentnickname;
    }

    public void setParentnickName(String parentnickName) {
        this.parentnickname = parentnickName;
    }

    public Boolean getIsSubComment() {
        return issubcomment;
    }

    public void setIsSubComment(Boolean isSubComment) {
        this.issubcomment = isSubComment;
    }

    public List<Comment> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<Comment> replyList) {
        this.replyList = replyList;
    }

}
