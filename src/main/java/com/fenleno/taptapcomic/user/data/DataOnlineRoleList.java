/*
 * Describes one role series as a JSONObject subclass. Role type, series name and role id are
 * stored in the object's map, while the series image URL and the created and modified timestamps
 * are plain fields. The JSON constructor copies six optional lower-case keys through the setters,
 * and map getters fall back to an empty string or 0 when a key is absent. Several further key
 * constants (strSceneSerialName, strUserID, the select*image keys, SourceImage) have no accessors
 * here, so writing them means calling put directly.
 */
package com.fenleno.taptapcomic.user.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DataOnlineRoleList extends JSONObject implements Comparable<DataOnlineRoleList> {


    public static final String RoleType = "strRoleType";

    public static final String RoleSerialName = "strRoleSerialName";

    /**
     * RoleSerialImage is declared as a key, yet the image URL read by the constructor is stored in
     * roleSerialImageUrl, outside the map.
     */
    public static final String RoleSerialImage = "RoleSerialImage";

    public static final String RoleId = "strRoleId";

    public static final String strSceneSerialName = "strSceneSerialName";

    public static final String strUserID = "strUserID";

    public static final String selectbgimage = "selectbgimage";

    public static final String selectbodyimage = "selectbodyimage";

    public static final String selectglassesimage = "selectglassesimage";

    public static final String selecthairimage = "selecthairimage";

    public static final String SourceImage = "SourceImage";

    public String roleSerialImageUrl;


    private long createdDate;

    private long modifiedDate;

    private String Id = "iId";

    public DataOnlineRoleList() {

    }

    public DataOnlineRoleList(JSONObject json) {

        if (json != null) {

            // One try covers every read. A JSONException, such as a created value that is not a
            // number, keeps the keys already copied and skips the rest.
            try {
                // roleserialimage is read first, so it is kept even if a later key fails.
                if (json.has("roleserialimage")) {
                    this.setRoleSerialImageUrl(json.getString("roleserialimage"));
                }
                if (json.has("strroleid")) {
                    this.setRoleId(json.getString("strroleid"));
                }
                if (json.has("strroleserialname")) {
                    this.setRoleSerialName(json.getString("strroleserialname"));
                }
                if (json.has("strroletype")) {
                    this.setRoleType(json.getString("strroletype"));
                }
                if (json.has("created")) {
                    this.setCreateDate(json.getLong("created"));
                }
                if (json.has("modified")) {
                    this.setModifiedDate(json.getLong("modified"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getRoleType() {
        String roleType = "";
        try {
            roleType = getString(RoleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roleType;
    }

    public void setRoleType(String strRoleType) {
        try {
            put(RoleType, strRoleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRoleSerialName() {
        String strRoleSerialName = "";
        try {
            strRoleSerialName = getString(RoleSerialName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strRoleSerialName;
    }

    public void setRoleSerialName(String strRoleSerialName) {
        try {
            put(RoleSerialName, strRoleSerialName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRoleId() {
        String strRoleId = "";
        try {
            // Qualified with the class name. The value is the same strRoleId key that
            // DataOnlineRole uses, but each instance keeps its own map.
            strRoleId = getString(DataOnlineRoleList.RoleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strRoleId;
    }

    public void setRoleId(String strRoleId) {
        try {
            put(DataOnlineRoleList.RoleId, strRoleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRoleSerialImageUrl() {
        return roleSerialImageUrl;
    }

    public void setRoleSerialImageUrl(String roleserialimageurl) {
        this.roleSerialImageUrl = roleserialimageurl;
    }

    public int getId() {
        // Missing or non-numeric iId reads as 0; compareTo relies on this for the other side.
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


    /**
     * Orders by iId ascending; for example, 2 against 5 gives -3. A missing iId on either side
     * counts as 0.
     */
    @Override
    public int compareTo(DataOnlineRoleList another) {
        int intId = -1;
        try {
            // If this side's iId is missing, the catch computes 0 minus the other id; with both
            // missing the result is 0. The initial -1 in intId is always overwritten.
            intId = this.getInt(Id) - another.getId();
        } catch (JSONException e) {
            intId = -another.getId();
            e.printStackTrace();
        }
        return intId;
    }

}
