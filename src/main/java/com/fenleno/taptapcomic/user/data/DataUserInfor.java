/*
 * Maps the Parse "DataUserInfor" class: a user id and a coin value, both stored as strings. The
 * coin list is handled apart from the other values, so its getter and setter do not share storage.
 */
package com.fenleno.taptapcomic.user.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.ArrayList;

@ParseClassName("DataUserInfor")
public class DataUserInfor extends ParseObject implements Comparable<DataUserInfor>{
	public static String objectId = "objectId";
	public static String UserId = "strUserId";
	public static String Coin = "Coin";
	/**
	 * Static, so one list is shared by every instance rather than held per user.
	 */
	public static ArrayList<String> coinlist;
	
	public DataUserInfor() {
	}

	public String getUserId() {
		return getString(UserId);
	}

	public void setUserId(String strUserId) {
		put(UserId, strUserId);
	}
	public String getCoin(){
		return getString(Coin);
	}
	
	public void setCoin(String strCoin){
		put(Coin, strCoin);
	}

	/**
	 * Returns the class-wide static list; setCoinList does not assign it, and this getter does not
	 * read the "coinlist" key.
	 */
	public ArrayList<String> getCoinList() {
		return coinlist;
	}

	public void setCoinList(ArrayList<String> coinlist) {
		put("coinlist", coinlist);
	}
	@Override
	public int compareTo(DataUserInfor another) {
		return 0;
	}

}
