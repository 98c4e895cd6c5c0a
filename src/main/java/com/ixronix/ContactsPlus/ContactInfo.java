package com.ixronix.ContactsPlus;

/**
 * One row shown in the older lists: a contact (name, mobile, company, address, email ...) or a
 * notice, which keeps its id in cachedValue, type in id, title in name, body in mobile, author in
 * email and time in address, as the notices table is read and written. All fields are text.
 */
public class ContactInfo {
	public String id;
	public String name;
	public String mobile;
	public String number;
	public String email;
	public String company;
	public String address;
	public String sortKey;
	public String cachedValue;
	public String title;
	public String content;
	public String time;
	public String type;
	public String readFlag;
	public String timeStamp;
}
