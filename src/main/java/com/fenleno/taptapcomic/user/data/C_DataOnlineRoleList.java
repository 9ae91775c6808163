/*
 * Holds one role-list selection as ten plain string fields with getters and setters. It does no
 * parsing, checks or defaulting, so every field is null until its setter runs. Apart from letter
 * case, the field names match key constants declared in DataOnlineRoleList (selectbgimage,
 * selectbodyimage, selectglassesimage, selecthairimage, strUserID, strRoleSerialName,
 * SourceImage). This class is a plain object rather than a JSONObject, so callers must copy values
 * in. Without equals or hashCode, two instances with the same values still compare unequal.
 */
package com.fenleno.taptapcomic.user.data;

public class C_DataOnlineRoleList {


    private String struserid;

    private String strroleserialname;

    private String uuid;

    private String selectbgimage;

    private String selectbodyimage;

    private String selectglassesimage;

    private String selecthairimage;

    private String sourceimage;

    /**
     * created and modified are kept as strings here, unlike the long timestamps of the JSON-backed
     * classes, so no number parsing happens on set.
     */
    private String created;

    private String modified;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getSelectbgimage() {
        return selectbgimage;
    }

    public void setSelectbgimage(String selectbgimage) {
        this.selectbgimage = selectbgimage;
    }

    public String getSelectbodyimage() {
        return selectbodyimage;
    }

    public void setSelectbodyimage(String selectbodyimage) {
        this.selectbodyimage = selectbodyimage;
    }

    public String getSelectglassesimage() {
        return selectglassesimage;
    }

    public void setSelectglassesimage(String selectglassesimage) {
        this.selectglassesimage = selectglassesimage;
    }

    public String getSelecthairimage() {
        return selecthairimage;
    }

    public void setSelecthairimage(String selecthairimage) {
        this.selecthairimage = selecthairimage;
    }

    public String getSourceimage() {
        return sourceimage;
    }

    public void setSourceimage(String sourceimage) {
        this.sourceimage = sourceimage;
    }

    public String getStrroleserialname() {
        return strroleserialname;
    }

    public void setStrroleserialname(String strroleserialname) {
        this.strroleserialname = strroleserialname;
    }

    public String getStruserid() {
        return struserid;
    }

    public void setStruserid(String struserid) {
        this.struserid = struserid;
    }


}
