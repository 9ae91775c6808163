/*
 * Describes one scene as a JSONObject subclass, parallel to DataOnlineRole but keeping the scene
 * name in the map. Name, company, scene id, file name, price, image count and iId sit in the
 * object's own map, while the image URL, new flag and long timestamps are plain fields. The JSON
 * constructor maps lower-case keys to these setters and, under a CN default locale, swaps in the
 * simplified name last. Map getters catch JSONException and return an empty string or 0.
 */
package com.fenleno.taptapcomic.user.data;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DataOnlineScene extends JSONObject implements
        Comparable<DataOnlineScene> {

    /**
     * Both the TW and CN names are written under this single key, so the later put replaces the
     * earlier one.
     */
    public static final String SceneName = "strSceneName";

    public static final String Company = "strCompany";

    public static final String SceneId = "strSceneId";

    public static final String SceneFileName = "strSceneFileName";

    public static final String ScenePrice = "strScenePrice";

    /**
     * Same key text as DataOnlineRole.RoleImageCount; the values stay separate because each
     * instance has its own map.
     */
    public static final String SceneImageCount = "strImageCount";

    public String sceneImageUrl;

    public boolean isNew;

    /**
     * CreateDate is a Date field that no method here sets; the constructor fills the long
     * createdDate instead.
     */
    public Date CreateDate;

    private long createdDate;

    private long modifiedDate;

    private String Id = "iId";

    public DataOnlineScene() {

    }

    public DataOnlineScene(JSONObject json) {

        if (json != null) {

            // Country code of the default locale, read once per construction. A later change of
            // locale does not update the name of a scene already built.
            String lgg = Locale.getDefault().getCountry();
            try {
                // Every key is optional: a missing key leaves its getter returning "" for map
                // values, or null, 0 or false for plain fields.
                if (json.has("strtwscenename")) {
                    this.setSceneName(json.getString("strtwscenename"));
                }
                if (json.has("strcompany")) {
                    this.setSceneCompany(json.getString("strcompany"));
                }
                if (json.has("strsceneid")) {
                    this.setSceneId(json.getString("strsceneid"));
                }
                if (json.has("strsceneprice")) {
                    this.setScenePrice(json.getString("strsceneprice"));
                }
                if (json.has("strscenefilename")) {
                    this.setSceneFileName(json.getString("strscenefilename"));
                }
                if (json.has("sceneimage")) {
                    this.setSceneImageUrl(json.getString("sceneimage"));
                }

                if (json.has("created")) {
                    this.setCreateDate(json.getLong("created"));
                }
                if (json.has("modified")) {
                    this.setModifiedDate(json.getLong("modified"));
                }
                // The count is kept as text; converting it to a number is left to callers.
                if (json.has("strimagecount")) {
                    this.setImageCount(json.getString("strimagecount"));
                }
                // newscene is read near the end, so a failure in created, modified or
                // strimagecount leaves isNew false.
                if (json.has("newscene")) {
                    this.setNewScene(json.getBoolean("newscene"));
                }
                // Mainland China locale prefers the simplified name
                if (lgg.equals("CN") || lgg.equals("cn")) {
                    // Runs last, so under a CN locale it overrides strtwscenename only when
                    // strcnscenename is present. Any earlier JSONException skips this override,
                    // and the TW name, if set, stays.
                    if (json.has("strcnscenename")){
                        this.setSceneName(json.getString("strcnscenename"));
                    }
                }

            } catch (JSONException e) {
                // Printed only; the scene keeps whatever was set before the failure.
                e.printStackTrace();
            }
        }
    }

    public String getSceneName() {
        // Returns the TW or CN name chosen in the constructor, or "" if neither was set.
        String strSceneName = "";
        try {
            strSceneName = getString(SceneName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strSceneName;
    }

    public void setSceneName(String strSceneName) {
        try {

            put(SceneName, strSceneName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSceneFileName() {
        String sceneFileName = "";
        try {
            sceneFileName = getString(SceneFileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sceneFileName;
    }

    public void setSceneFileName(String strSceneId) {
        try {
            put(SceneFileName, strSceneId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getImageCount() {
        String imageCount = "";
        try {
            imageCount = getString(SceneImageCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageCount;
    }

    public void setImageCount(String strImageCount) {
        try {
            put(SceneImageCount, strImageCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSceneCompany() {
        String strSceneCompany = "";
        try {
            strSceneCompany = getString(Company);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strSceneCompany;
    }

    public void setSceneCompany(String strSceneCompany) {
        try {
            put(Company, strSceneCompany);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getScenePrice() {
        String strScenePrice = "";
        try {
            strScenePrice = getString(ScenePrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strScenePrice;
    }

    public void setScenePrice(String strScenePrice) {
        try {
            put(ScenePrice, strScenePrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSceneId() {
        String strScenePrice = "";
        try {
            strScenePrice = getString(SceneId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strScenePrice;
    }

    public void setSceneId(String strSceneId) {
        try {
            put(SceneId, strSceneId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSceneImageUrl() {
        return sceneImageUrl;
    }

    public void setSceneImageUrl(String sceneimageurl) {
        this.sceneImageUrl = sceneimageurl;
    }

    public int getId() {
        // Missing or non-numeric iId gives 0, which compareTo uses for the other side.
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

    public void setNewScene(boolean isnewscene) {
        this.isNew = isnewscene;
    }

    public boolean getNewScene() {
        return isNew;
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
     * Orders by iId ascending; for example, 4 against 9 gives -5. A missing iId on either side
     * counts as 0.
     */
    @Override
    public int compareTo(DataOnlineScene another) {
        int intId = -1;
        try {
            // If this iId is missing and the other's is 9, the catch yields -9. The starting -1 is
            // always overwritten.
            intId = this.getInt(Id) - another.getId();
        } catch (JSONException e) {
            intId = -another.getId();
            e.printStackTrace();
        }
        return intId;
    }
}
