/*
 * Mutable holder for one contact's six string fields (title, description, uid, number, remark and
 * avatar), with a getter and a setter for each. Nothing is checked, so every field starts null and
 * accepts any value, including null.
 */
package com.ixronix.myspark.activity;

public class ContactInfo {
	String title;
	String desc;
	String uid;
	String number;
	String remark;
	String avatar;

	public ContactInfo() {
		super();
	}
	
	public String getNumber() {
		return number;
	}
	
	public String getDesc() {
		return desc;
	}

	public String getTitle() {
		return title;
	}
	
	public String getAvatar() {
		return avatar;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setNumber(String number) {
		this.number = number;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
}
