/*
 * Holds one count, the total number of users, through a getter and setter.
 */
package com.fenleno.taptapcomic.user.data;

public class UserRankingsTotal {
	private int totalUserCount;

	public int getTotalUserCount() {
		return totalUserCount;
	}

	public void setTotalUserCount(int totalUserCount) {
		this.totalUserCount = totalUserCount;
	}
}
