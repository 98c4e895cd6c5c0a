package com.ixronix.myspark.bean;

/**
 * A friend in the chat's friend list: user id (ch), user name, head picture path, and whether the
 * entry is a real user (isend) whose head may be fetched.
 */
public class FriendChatEntity {
	public String ch;
	public String imagePath;
	public boolean isend;
	private String user;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
