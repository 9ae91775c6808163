/*
 * Represents a role as a JSONObject subclass. Its file name, image count, company, price, role id
 * and iId live in the object's own map under camel-case keys, while the name, image URL, new flag
 * and timestamps are plain fields. The JSON constructor translates lower-case source keys into
 * these setters and picks the display name by the device's default locale. Getters over the map
 * catch JSONException and fall back to an empty string or 0, so a missing key reads the same as an
 * empty value; compareTo orders roles by those ids.
 */
package com.fenleno.taptapcomic.user.data;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DataOnlineRole extends JSONObject implements
        Comparable<DataOnlineRole> {

    /**
     * RoleCNName and RoleTWName are declared as map keys, but the constructor stores either name
     * in the RoleName field instead of the map.
     */
    public static final String RoleCNName = "strCNRoleName";
    public static final String RoleTWName = "strTWRoleName";

    public static final String Company = "strCompany";

    public static final String RoleId = "strRoleId";

    public static final String RoleFileName = "strRoleFileName";

    /**
     * The price is kept as a string exactly as given; no number parsing happens here.
     */
    public static final String RolePrice = "strRolePrice";

    public static final String RoleImageCount = "strImageCount";

    public String roleImageUrl;

    /**
     * Display name chosen by the constructor; null when neither name key is present.
     */
    public String RoleName;

    public boolean isNew;

    public Date CreateDate;

    private long createdDate;

    private long modifiedDate;

    private String Id = "iId";

    public DataOnlineRole() {

    }

    public DataOnlineRole(JSONObject json) {

        if (json != null) {

            // Read once before parsing. Locale.getCountry returns the region code, which is empty
            // when the default locale has none.
            String lgg = Locale.getDefault().getCountry();
            try {
                // The TW name is set first as the default for every locale; the CN check at the
                // end may overwrite it.
                if (json.has("strtwrolename")) {
                    this.setRoleName(json.getString("strtwrolename"));
                }
                if (json.has("strcompany")) {
                    this.setRoleCompany(json.getString("strcompany"));
                }
                if (json.has("strroleid")) {
                    this.setRoleId(json.getString("strroleid"));
                }
                if (json.has("strroleprice")) {
                    this.setRolePrice(json.getString("strroleprice"));
                }
                if (json.has("strrolefilename")) {
                    this.setRoleFileName(json.getString("strrolefilename"));
                }
                if (json.has("roleimage")) {
                    this.setRoleImageUrl(json.getString("roleimage"));
                }
                // A value that cannot be read as a boolean throws and ends the parse, so created,
                // modified and strimagecount are then skipped.
                if (json.has("newrole")) {
                    this.setNewRole(json.getBoolean("newrole"));
                }
                if (json.has("created")) {
                    this.setCreateDate(json.getLong("created"));
                }
                if (json.has("modified")) {
                    this.setModifiedDate(json.getLong("modified"));
                }
                if (json.has("strimagecount")) {
                    this.setImageCount(json.getString("strimagecount"));
                }

                // Mainland China locale prefers the simplified name
                if (lgg.equals("CN") || lgg.equals("cn")) {
                    // strcnrolename replaces the TW name only when it exists; under a CN locale
                    // with no CN name, the TW name stays. Because this check runs last, a
                    // JSONException earlier in the block skips it.
                    if (json.has("strcnrolename")){
                        this.setRoleName(json.getString("strcnrolename"));
                    }

                }

            } catch (JSONException e) {
                // Errors are only printed, leaving the role partly filled.
                e.printStackTrace();
            }
        }
    }

    public String getRoleFileName() {
        // Map getters return "" when the key is absent, because getString throws and the default
        // stays.
        String strRoleFileName = "";
        try {
            strRoleFileName = getString(RoleFileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strRoleFileName;
    }

    public void setRoleFileName(String strRoleFileName) {
        try {
            put(RoleFileName, strRoleFileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getImageCount() {
        String strImageCount = "";
        try {
            strImageCount = getString(RoleImageCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strImageCount;
    }

    public void setImageCount(String strImageCount) {
        try {
            put(RoleImageCount, strImageCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRoleCompany() {
        String strRoleCompany = "";
        try {
            strRoleCompany = getString(Company);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strRoleCompany;
    }

    public void setRoleCompany(String strRoleCompany) {
        try {
            put(Company, strRoleCompany);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRolePrice() {
        String strRolePrice = "";
        try {
            strRolePrice = getString(RolePrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strRolePrice;
    }

    public void setRolePrice(String strRolePrice) {
        try {
            put(RolePrice, strRolePrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRoleId() {
        String strRoleId = "";
        try {
            strRoleId = getString(RoleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strRoleId;
    }

    public void setRoleId(String strRoleId) {
        try {
            put(RoleId, strRoleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRoleImageUrl() {
        return roleImageUrl;
    }

    public void setRoleImageUrl(String roleimageurl) {
        this.roleImageUrl = roleimageurl;
    }

    public int getId() {
        // Missing or non-numeric iId reads as 0, which compareTo relies on for the other object.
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

    public void setNewRole(boolean isnewrole) {
        this.isNew = isnewrole;
    }

    public boolean getNewRole() {
        return isNew;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String rolename) {
        this.RoleName = rolename;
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
     * Orders by iId ascending; for example, ids 7 and 3 give 4. If this object has no iId its
     * id counts as 0. If only the other lacks it, its id counts as 0.
     */
    @Override
    public int compareTo(DataOnlineRole another) {
        // The starting -1 is never returned: either the subtraction or the catch assigns intId.
        int intId = -1;
        try {
            intId = this.getInt(Id) - another.getId();
        } catch (JSONException e) {
            // Reached only when this object's iId is missing. another.getId() cannot throw because
            // it catches internally, so the result is 0 minus the other id, for example -3 when
            // the other's iId is 3.
            intId = -another.getId();

            e.printStackTrace();
        }
        return intId;
    }
}
