package com.ixronix.ContactsPlus;

/**
 * One notice or meeting of the t_tzxx table: AID (aid), TZLX (type), BT (title), NR (content),
 * CZY (operator), CZSJ (time) and DQZT (state); id, sender, status and recordId are the fields of
 * a pushed record before it is stored.
 */
public class MeetingData {
	public String aid;
	public String id;
	public String type;
	public String title;
	public String content;
	public String operator;
	public String sender;
	public String time;
	public String state;
	public String status;
	public String recordId;
	public String readFlag;
}
