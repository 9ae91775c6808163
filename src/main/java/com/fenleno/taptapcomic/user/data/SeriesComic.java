/*
 * Maps one comic series from a server JSONObject into plain fields and is Serializable, so the
 * whole record can be written out as one object. The constructor first copies the base keys and
 * then picks localized values. When the default locale's country is China, keys prefixed "cn"
 * overwrite the name, description, type, image, author name and URL list. Otherwise only
 * "seriesimage_380" can replace the image. Fields the constructor never touches (comic and collect
 * counts, chapter and series id) are set only through setters. A missing key leaves its field at
 * the Java default.
 */
package com.fenleno.taptapcomic.user.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java serialization needs every field value to be serializable. The constructor's lists are
 * ArrayLists, but any List passed to setUrl or setUpdateCycle must be serializable too.
 */
public class SeriesComic implements Serializable {

	private String objectID;
	private String comicName;
	private String comicDesc;
	private String comicType;
	private String AuthorName;
	private int comicReadCount;
	private String SeriesImage;
	private String seriesAuthor;
	private int comicNums;
	private int collectNums;
	private int SeriesChapter;
	private String SeriesId;
	/**
	 * Boxed Long, so it stays null rather than 0 when "created" is absent; modifiedDate behaves
	 * the same way.
	 */
	private Long createdDate;
	private boolean isAdvertisement;
	private Long modifiedDate;
	private boolean isfirstSeries;
	private boolean isACG;
	private boolean isTradition;
	private boolean isCanShare;
	private List<String> url;
	private boolean isShowSeparator;
	private String updateStatus;
	private List<Integer> updateCycle;
	private int browerMode;

	public SeriesComic() {
	}

	public SeriesComic(JSONObject jo) {
		if (jo != null) {
			// Country code, e.g. "CN" for zh_CN; both "CN" and "cn" select the Chinese branch
			// below.
			String lgg = Locale.getDefault().getCountry();
			// One try block covers all keys. A JSONException on any key, such as a non-boolean
			// "acg", skips every later key, including the locale overrides, while earlier fields
			// stay set.
			try {
				if (jo.has("uuid")) {
					setObjectID(jo.getString("uuid"));
				}
				// The default name comes from "twname"; under a China locale, "cnname" replaces
				// it.
				if (jo.has("twname")) {
					setComicName(jo.getString("twname"));
				}
				if (jo.has("desc")) {
					setComicDesc(jo.getString("desc"));
				}

				if (jo.has("isadvertisement")) {
					setIsAdvertisement(jo.getBoolean("isadvertisement"));
				}
				if (jo.has("seriestype")) {
					setComicType(jo.getString("seriestype"));
				}
				if (jo.has("readcount")) {
					setComicReadCount(jo.getInt("readcount"));
				}
				if (jo.has("seriesimage")) {
					setSeriesImage(jo.getString("seriesimage"));
				}

				if (jo.has("seriesauthor")) {
					setSeriesAuthor(jo.getString("seriesauthor"));
				}
				if (jo.has("authorname")) {
					setAuthorName(jo.getString("authorname"));
				}

				if (jo.has("created")) {
					setCreateDate(jo.getLong("created"));
				}
				if (jo.has("modified")) {
					setModifiedDate(jo.getLong("modified"));
				}
				// Only the key's presence counts, so the flag becomes true even when the value is
				// false.
				if (jo.has("isfristpromotion")) {
					setIsfirstSeries(true);
				}

				// Copies the array into a fresh list; an empty array gives an empty list, not
				// null.
				if (jo.has("url")) {
					JSONArray terms = jo.getJSONArray("url");
					List<String> ls = new ArrayList<String>();
					for (int i = 0; i < terms.length(); i++) {
						ls.add(terms.getString(i));
					}
					setUrl(ls);
				}

				if (jo.has("acg")) {
					setIsACG(jo.getBoolean("acg"));
				}
				if (jo.has("tradition")) {
					setIsTradition(jo.getBoolean("tradition"));
				}

				if (jo.has("canshare")) {
					setCanShare(jo.getBoolean("canshare"));
				}

				if (jo.has("is_show_separator")) {
					setShowSeparator(jo.getBoolean("is_show_separator"));
				}

				if (jo.has("update_status")) {
					setUpdateStatus(jo.getString("update_status"));
				}

				// Integers keep their array order, e.g. [1, 5] gives the list [1, 5].
				if (jo.has("update_cycle")) {
					JSONArray wl = jo.getJSONArray("update_cycle");
					List<Integer> ls = new ArrayList<Integer>();
					for (int i = 0; i < wl.length(); i++) {
						ls.add(wl.getInt(i));
					}
					setUpdateCycle(ls);
				}
				if (jo.has("browser_mode")) {
					setBrowerMode(jo.getInt("browser_mode"));
				}

				// Image precedence in this branch is "cnseriesimage_380", then "cnseriesimage",
				// then "seriesimage"; a missing key leaves the earlier value in place.
				if (lgg.equals("CN") || lgg.equals("cn")) {
					if (jo.has("cnname")) {
						setComicName(jo.getString("cnname"));
					}
					if (jo.has("cndesc")) {
						setComicDesc(jo.getString("cndesc"));
					}
					if (jo.has("cnseriestype")) {
						setComicType(jo.getString("cnseriestype"));
					}
					if (jo.has("cnseriesimage")) {
						setSeriesImage(jo.getString("cnseriesimage"));
					}
					if (jo.has("cnauthorname")) {
						setAuthorName(jo.getString("cnauthorname"));
					}

					// Replaces the whole list taken from "url" rather than merging with it.
					if (jo.has("cnurl")) {
						JSONArray terms = jo.getJSONArray("cnurl");
						List<String> ls = new ArrayList<String>();
						for (int i = 0; i < terms.length(); i++) {
							ls.add(terms.getString(i));
						}
						setUrl(ls);
					}

					if (jo.has("cnseriesimage_380")) {
						setSeriesImage(jo.getString("cnseriesimage_380"));
					}
				} else {
					// Outside China, "seriesimage_380" overrides "seriesimage" when present.
					if (jo.has("seriesimage_380")) {
						setSeriesImage(jo.getString("seriesimage_380"));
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

	public String getComicName() {
		return comicName;
	}

	public void setComicName(String comicName) {
		this.comicName = comicName;
	}

	public String getComicDesc() {
		return comicDesc;
	}

	public void setComicDesc(String comicDesc) {
		this.comicDesc = comicDesc;
	}

	public String getComicType() {
		return comicType;
	}

	public void setComicType(String comicType) {
		this.comicType = comicType;
	}

	public String getAuthorName() {
		return AuthorName;
	}

	public void setAuthorName(String authorName) {
		AuthorName = authorName;
	}

	public int getComicReadCount() {
		return comicReadCount;
	}

	public void setComicReadCount(int comicReadCount) {
		this.comicReadCount = comicReadCount;
	}

	public String getSeriesImage() {
		return SeriesImage;
	}

	public void setSeriesImage(String seriesImage) {
		SeriesImage = seriesImage;
	}

	public Long getCreateDate() {
		return createdDate;
	}

	public void setCreateDate(Long createDate) {
		this.createdDate = createDate;
	}

	public Long getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public boolean getIsAdvertisement() {
		return isAdvertisement;
	}

	public void setIsAdvertisement(boolean isAdvertisement) {
		this.isAdvertisement = isAdvertisement;
	}

	public int getSeriesChapter() {
		return SeriesChapter;
	}

	public void setSeriesChapter(int seriesChapter) {
		SeriesChapter = seriesChapter;
	}

	public String getSeriesId() {
		return SeriesId;
	}

	public void setSeriesId(String seriesId) {
		SeriesId = seriesId;
	}

	public int getComicNums() {
		return comicNums;
	}

	public void setComicNums(int comicNums) {
		this.comicNums = comicNums;
	}

	public int getCollectNums() {
		return collectNums;
	}

	public void setCollectNums(int collectNums) {
		this.collectNums = collectNums;
	}

	public String getSeriesAuthor() {
		return seriesAuthor;
	}

	public void setSeriesAuthor(String seriesauthor) {
		this.seriesAuthor = seriesauthor;
	}

	public boolean isIsfirstSeries() {
		return isfirstSeries;
	}

	public void setIsfirstSeries(boolean isfirstSeries) {
		this.isfirstSeries = isfirstSeries;
	}

	public boolean getIsACG() {
		return isACG;
	}

	public void setIsACG(boolean isacg) {
		this.isACG = isacg;
	}

	public boolean getIsTradition() {
		return isTradition;
	}

	public void setIsTradition(boolean istradition) {
		this.isTradition = istradition;
	}

	public boolean getCanShare() {
		return isCanShare;
	}

	public void setCanShare(boolean isShare) {
		this.isCanShare = isShare;
	}

	public boolean getShowSeparator() {
		return isShowSeparator;
	}

	public void setShowSeparator(boolean isshowseparator) {
		this.isShowSeparator = isshowseparator;
	}

	public List<String> getUrl() {
		return url;
	}

	public void setUrl(List<String> url) {
		this.url = url;
	}

	public String getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(String updatestatus) {
		this.updateStatus = updatestatus;
	}

	public List<Integer> getUpdateCycle() {
		return updateCycle;
	}

	public void setUpdateCycle(List<Integer> updatecycle) {
		this.updateCycle = updatecycle;
	}

	/**
	 * Stores the "browser_mode" value read by the constructor.
	 */
	public void setBrowerMode(int mode) {
		this.browerMode = mode;
	}

	public int getBrowerMode() {
		return this.browerMode;
	}

}
