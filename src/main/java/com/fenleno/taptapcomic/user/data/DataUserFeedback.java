/*
 * Maps the Parse "DataUserFeedback" class: a user's comment text, a reply text and the author
 * user, plus a numeric "iId". The key names are private constants, so code outside this class
 * reaches these values only through the getters and setters. compareTo sorts feedback by ascending
 * iId.
 */
package com.fenleno.taptapcomic.user.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("DataUserFeedback")
public class DataUserFeedback extends ParseObject implements
		Comparable<DataUserFeedback> {
	private final String Id = "iId";
	private final String UserComments = "strUserComments";
	private final String OfficalReply = "strOfficalReply";
	private final String Author = "puAuthor";

	public DataUserFeedback() {
	}

	public int getId() {
		return getInt(Id);
	}

	public void setId(int iId) {
		put(Id, iId);
	}

	public String getUserComments() {
		return getString(UserComments);
	}

	public void setUserComments(String strUserComments) {
		put(UserComments, strUserComments);
	}

	public String getOfficalReply() {
		return getString(OfficalReply);
	}

	public void setOfficalReply(String strOfficalReply) {
		put(OfficalReply, strOfficalReply);
	}

	public ParseUser getAuthor() {
		return getParseUser(Author);
	}

	/**
	 * Storing a ParseUser under "puAuthor" saves a pointer to that user, so the author reads back
	 * as a ParseUser object.
	 */
	public void setAuthor(ParseUser puAuthor) {
		put(Author, puAuthor);
	}

	@Override
	public int compareTo(DataUserFeedback another) {
		// Example: iId 10 against 4 gives 6, so this feedback sorts after the other.
		return getInt(Id) - another.getId();
	}
}
