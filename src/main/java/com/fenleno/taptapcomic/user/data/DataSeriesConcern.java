/*
 * Maps the Parse "DataSeriesConcern" class, holding a user id string and a numeric "iId". The
 * create date is kept only in a Java field and is not saved to Parse. compareTo orders records by
 * ascending iId.
 */
package com.fenleno.taptapcomic.user.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("DataSeriesConcern")
public class DataSeriesConcern extends ParseObject implements
		Comparable<DataSeriesConcern> {
	public static String UserId = "strUserId";
	private String Id = "iId";
	public String objectId = "objectId";
	/**
	 * Memory-only: the getter and setter below never touch the Parse object.
	 */
	public Date CreateDate;

	public DataSeriesConcern() {
	}

	public int getId() {
		return getInt(Id);
	}

	public void setId(int iId) {
		put(Id, iId);
	}

	public String getUserId() {
		return getString(UserId);
	}

	public void setUserId(String strUserId) {
		put(UserId, strUserId);
	}


	public Date getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(Date CreateDate){
		this.CreateDate = CreateDate;
	}
	
	@Override
	public int compareTo(DataSeriesConcern another) {
		// Example: iId 2 against 7 gives -5, so this record sorts first.
		return getInt(Id) - another.getId();
	}

}
