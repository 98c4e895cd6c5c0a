package com.ixronix.myspark.bean;

/** A chat room the user is in (a row of tb_RoomData): its jid. */
public class RoomData {
	private String jid;

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}
}
