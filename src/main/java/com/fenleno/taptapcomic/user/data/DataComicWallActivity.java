/*
 * Stores a comic-wall activity partly inside its own JSONObject map and partly in public fields.
 * getId/setId and getComicName/setComicName go through the map under the keys iId and
 * strComicName. They swallow JSONException and return 0 or an empty string when a key is missing.
 * The other public fields, such as imageUrl, likelist and CreateDate, live outside the map and so
 * do not appear in the object's JSON text.
 */
package com.fenleno.taptapcomic.user.data;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DataComicWallActivity extends JSONObject implements
        Comparable<DataComicWallActivity> {

    public  static final String ComicName = "strComicName";

    public  static final String PuAuthor = "puAuthor";

    public  static final String activityType = "activitytype";

    public  static final String LikeCount = "likecount";

    public  static final String unLikeCount = "unlikecount";

    public  static final String ComicImage = "ComicImage";

    /**
     * Unlike the other key constants, UserId is not final, so assigning it changes the key for
     * every instance.
     */
    public  static  String UserId = "strUserId";

    public String imageUrl;

    public String authorimageUrl;

    public String authorname;

    public Boolean isLike;

    public Boolean isunLike;

    public ArrayList<String> likelist;

    public ArrayList<String> unlikelist;

    public String objectId ="objectId";

    public Date CreateDate;

    /**
     * Instance field holding the map key used by getId and setId, not an id value.
     */
    private String Id = "iId";

    public int getId() {
        int id = 0;
        try {
            id = getInt(Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    public void setId(int iId) {
        try {
            put(Id, iId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String getComicName() {
        String strComicName = "";
        try {
            strComicName = getString(ComicName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strComicName;
    }
    public void setComicName(String strComicName) {
        try {
            put(ComicName, strComicName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Date getCreateDate() {
        return CreateDate;
    }
    public void setCreateDate(Date createDate) {
        CreateDate= createDate;
    }


    @Override
    public int compareTo(DataComicWallActivity another) {


        return 0;
    }

}
