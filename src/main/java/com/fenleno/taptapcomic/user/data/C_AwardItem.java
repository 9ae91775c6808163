package com.fenleno.taptapcomic.user.data;

/**
 * An award message; status is true once the user has read it. account and password are the prize
 * codes, one pair per index.
 */
public class C_AwardItem {
	private String uuid;
	private String time;
	private String content;
	private boolean status;
	private String[] account;
	private String[] password;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String[] getAccount() {
		return account;
	}

	public void setAccount(String[] account) {
		this.account = account;
	}

	public String[] getPassword() {
		return password;
	}

	public void setPassword(String[] password) {
		this.password = password;
	}
}
