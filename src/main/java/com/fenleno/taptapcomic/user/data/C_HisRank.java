/*
 * Holds one award or ranking entry through setters and getters with no checks. Its natural order
 * puts entries with the larger date first.
 */
package com.fenleno.taptapcomic.user.data;

/**
 * One award / ranking entry, filled through setters by the Controller. date is yyyyMMdd as a
 * number, so later days compare greater; lists sort newest first.
 */
public class C_HisRank implements Comparable<C_HisRank> {
	private String uuid;
	/**
	 * An Integer so a missing date stays null; compareTo treats null as 0.
	 */
	private Integer date;
	private String from;
	private String num;
	private String status;
	private int top;
	private String userName;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Integer getDate() {
		return date;
	}

	public void setDate(Integer date) {
		this.date = date;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public int compareTo(C_HisRank another) {
		int mine = date == null ? 0 : date;
		int other = another.date == null ? 0 : another.date;
		return mine > other ? -1 : (mine < other ? 1 : 0);
	}
}
