/*
 * Maps the Parse "DataUserRemix" class, which ties a book id string to an author user and a
 * numeric "iId". BookId and Author are public so that queries can use the same key names.
 * compareTo sorts by ascending iId.
 */
package com.fenleno.taptapcomic.user.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("DataUserRemix")
public class DataUserRemix extends ParseObject implements Comparable<DataUserRemix>{
private final String Id = "iId";
public static final String BookId = "strBookId";
public static final String Author = "puAuthor";
public DataUserRemix(){}
public int getId(){return getInt(Id);}
public void setId(int iId){put(Id,iId);}
public String getBookId(){return getString(BookId);}
public void setBookId(String strBookId){put(BookId,strBookId);}
public ParseUser getAuthor(){return getParseUser(Author);}
public void setAuthor(ParseUser puAuthor){put(Author,puAuthor);}

@Override
public int compareTo(DataUserRemix another) {
	// Example: iId 9 against 9 gives 0, so the two remixes rank as equal.
	return getInt(Id)-another.getId();
}

}
