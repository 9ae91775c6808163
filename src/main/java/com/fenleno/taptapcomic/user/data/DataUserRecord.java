/*
 * Maps the Parse "DataUserRecord" class: one record per launch or install, holding user id,
 * new-user flag, launch time, download channel and version number, all as strings, plus a numeric
 * "iId". UserId and NewUser are public key constants so that queries can filter on them; the other
 * keys stay private. compareTo orders records by ascending iId.
 */
package com.fenleno.taptapcomic.user.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("DataUserRecord")
public class DataUserRecord extends ParseObject implements Comparable<DataUserRecord>{
public static String UserId = "strUserId";
private String Id = "iId";
private String UserLaunchTime = "strUserLaunchTime";
private String UserDownloadChannel = "strUserDownloadChannel";
private String  VersionNumber = "strVersionNumber";
public static String NewUser = "strNewUser";
public DataUserRecord() {
}
public int getId(){
	return getInt(Id);
}
public void setId(int iId){
	put(Id, iId);
}
public String getUserId(){
	return getString(UserId);
}
public void setUserId(String strUserId){
	put(UserId,strUserId);
}

public String getNewUser(){
	return getString(NewUser);
}
public void setNewUser(String strNewUser){
	put(NewUser,strNewUser);
}
public String getUserLaunchTime(){
	return getString(UserLaunchTime);
}
public void setUserLaunchTime(String strUserLaunchTime){
	put(UserLaunchTime,strUserLaunchTime);
}
/**
 * The method name drops "User" but still reads the "strUserDownloadChannel" key.
 */
public String getDownloadChannel(){
	return getString(UserDownloadChannel);
}
public void setDownloadChannel(String strUserDownloadChannel){
	put(UserDownloadChannel,strUserDownloadChannel);
}
public String getVersionNumber(){
	return getString(VersionNumber);
}
public void setVersionNumber(String strVersionNumber){
	put(VersionNumber,strVersionNumber);
}
@Override
public int compareTo(DataUserRecord another) {
	// Example: iId 3 against 8 gives -5, so this record sorts before the other.
	return getInt(Id)-another.getId();
}

}
