package com.ixronix.myspark.bean;

/**
 * One message of the older chat screens: record id, peer user, sender name, date, text (or file
 * path), type (2 = voice), voice length, direction (true = received) and send state ("0" pending,
 * "1" done, "2" failed).
 */
public class ChatMsgEntity {
	private String id;
	private String user;
	private String name;
	private String date;
	private String text;
	private int type;
	private int timelen;
	private boolean msgType;
	private String successSend = "1";
	public String imagePath = "";

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getTimelen() { return timelen; }
	public void setTimelen(int timelen) { this.timelen = timelen; }
	public boolean getMsgType() { return msgType; }
	public void setMsgType(boolean msgType) { this.msgType = msgType; }
	public String getSuccessSend() { return successSend; }
	public void setSuccessSend(String successSend) { this.successSend = successSend; }
}
