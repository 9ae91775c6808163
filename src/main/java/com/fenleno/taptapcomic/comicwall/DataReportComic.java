/*
 * Parse object subclass registered under the class name DataReportComic, holding one user's report
 * against a comic wall entry. ComicWallViewComicActivity fills it through the setters and saves it
 * in the background.
 */
package com.fenleno.taptapcomic.comicwall;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("DataReportComic")
public class DataReportComic extends ParseObject implements Comparable<DataReportComic>{
	// 檢舉的合成漫畫名稱
	public static final String ComicName = "ComicName";
	// 檢舉的合成漫畫object ID
	public static final String ComicObjectId = "ComicObjectId";
	// 檢舉合成漫畫的理由
	public static final String ReportContent = "ReportContent";
	// 檢舉人（使用者） Object ID
	public static final String ReportUserId = "ReportUserId";
	// 被檢舉人（合成漫畫作者）Object ID
	public static final String ComicAuthorId = "ComicAuthorId";
	
	/**
	 * Each accessor reads or writes the field named by its matching constant, so those constants
	 * are the stored column keys.
	 */
	public String getComicName() {
		return getString(ComicName);
	}
	public void setComicName(String strComicName) {
		put(ComicName, strComicName);
	}
	
	public String getComicObjectId() {
		return getString(ComicObjectId);
	}
	public void setComicObjectId(String strComicObjectId){
		put(ComicObjectId, strComicObjectId);
	}
	
	public String getReportContent() {
		return getString(ReportContent);
	}
	public void setReportContent(String strReportContent){
		put(ReportContent, strReportContent);
	}
	
	public String getReportUserId() {
		return getString(ReportUserId);
	}
	public void setReportUserId(String strReportUserId) {
		put(ReportUserId, strReportUserId);
	}
	
	public String getComicAuthorId() {
		return getString(ComicAuthorId);
	}
	public void setComicAuthorId(String strComicAuthorId) {
		put(ComicAuthorId, strComicAuthorId);	
	}
    @Override
    public int compareTo(DataReportComic another) {
        return 0;
    }
}
