package com.ixronix.myspark.activity;

/** The sender of a room message, as the room listener makes one for each message: its text. */
public class ChatContact {
	private String desc;

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
