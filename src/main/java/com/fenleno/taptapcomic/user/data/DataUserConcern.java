/*
 * Keeps a user's set of concerns as a Parse list under "concern", along with a user id and a
 * numeric "iId". Reading turns the stored list into a set, and writing stores the list as given.
 */
package com.fenleno.taptapcomic.user.data;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DataUserConcern extends ParseObject implements
		Comparable<DataUserConcern> {
	public static String UserId = "strUserId";
	private String Id = "iId";
	public String objectId = "objectId";
	/**
	 * Last result of getStrConcern; it is replaced on every call.
	 */
	private HashSet<String> strConcern;

	public DataUserConcern() {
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

	public void setUserId(String userId) {
		put(UserId, userId);
	}

	public HashSet<String> getStrConcern() {
		List<String> concern = getList("concern");
		// Copying into a HashSet drops duplicates and order, so ["a","b","a"] becomes {"a","b"}. A
		// missing list stays null instead of becoming an empty set.
		strConcern = concern == null ? null : new HashSet<String>(concern);
		return strConcern;
	}

	/**
	 * Stores the list exactly as passed, duplicates included; only the getter removes them.
	 */
	public void setStrConcern(ArrayList<String> strConcern) {
		put("concern", strConcern);
	}

	@Override
	public int compareTo(DataUserConcern another) {
		return getInt(Id) - another.getId();
	}

}
