package com.fenleno.taptapcomic.user.data;

/**
 * Plain holder filled only through setters, the scene twin of C_DataOnlineRoleList. created and
 * modified are kept as strings.
 */
public class C_DataOnlineSceneList {
    private String created;
    private String modified;
    private String sceneserialimage;
    private String strsceneserialname;

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setSceneserialimage(String sceneserialimage) {
        this.sceneserialimage = sceneserialimage;
    }

    public void setStrsceneserialname(String strsceneserialname) {
        this.strsceneserialname = strsceneserialname;
    }
}
