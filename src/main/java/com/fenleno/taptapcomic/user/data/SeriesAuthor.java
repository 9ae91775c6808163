/*
 * Builds an author profile for a series from a server JSONObject. Although the class extends
 * JSONObject, every value lives in plain fields and nothing is put into the JSON map. The
 * constructor reads "author", "desc", "jobtitle" and "photo". When the device's default country is
 * China, it then overwrites the name and description with "cnauthor" and "cndesc" if those keys
 * are present. The remaining fields (object id, series description, type, works, contact list and
 * role ids) are filled only through their setters.
 */
package com.fenleno.taptapcomic.user.data;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SeriesAuthor extends JSONObject {

	private String authorName;
	private String authorPhoto;
	private String objectID;
	private String seriesDesc;
	private String type;
	private String jobTitle; 
	private String authroDesc; 
	private String worksImgList; 
	private List<String> worksList; 
	private List<String> contactList;
	private List<String> roleIdOnlineList;	

	public SeriesAuthor() {
	}
	
	public SeriesAuthor(JSONObject jo) {
		if (jo != null) {
			// Country code of the default locale, such as "CN" for zh_CN; the check below also
			// accepts lowercase "cn".
			String lgg=Locale.getDefault().getCountry();
			// One try block covers every key, so a JSONException on one key leaves all later keys
			// unread.
			try {
				if (jo.has("author")) {
					setAuthorName(jo.getString("author"));
				}
				if (jo.has("desc")) {
					setAuthroDesc(jo.getString("desc"));
				}
				if (jo.has("jobtitle")) {
					setJobTitle(jo.getString("jobtitle"));
				}
				if (jo.has("photo")) {
					setAuthorPhoto(jo.getString("photo"));
				}
				
				// Runs after the base keys so the Chinese values override them. When "cnauthor" is
				// absent, the "author" value stays.
				if(lgg.equals("CN")||lgg.equals("cn")){
					if (jo.has("cnauthor")) {
						setAuthorName(jo.getString("cnauthor"));
					}
					if (jo.has("cndesc")) {
						setAuthroDesc(jo.getString("cndesc"));
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public List<String> getContactList() {
		return contactList;
	}

	public void setContactList(List<String> contactList) {
		this.contactList = contactList;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSeriesDesc() {
		return seriesDesc;
	}

	public void setSeriesDesc(String seriesDesc) {
		this.seriesDesc = seriesDesc;
	}

	public String getAuthorPhoto() {
		return authorPhoto;
	}

	public void setAuthorPhoto(String authorPhoto) {
		this.authorPhoto = authorPhoto;
	}

	public String getAuthroDesc() {
		return authroDesc;
	}

	public void setAuthroDesc(String authroDesc) {
		this.authroDesc = authroDesc;
	}

	public String getWorksImgList() {
		return worksImgList;
	}

	public void setWorksImgList(String worksImgList) {
		this.worksImgList = worksImgList;
	}

	public List<String> getWorksList() {
		return worksList;
	}

	public void setWorksList(List<String> worksList) {
		this.worksList = worksList;
	}

	public List<String> getRoleIdOnlineList() {
		return roleIdOnlineList;
	}

	public void setRoleIdOnlineList(List<String> roleIdOnlineList) {
		this.roleIdOnlineList = roleIdOnlineList;
	}

	
	


}
