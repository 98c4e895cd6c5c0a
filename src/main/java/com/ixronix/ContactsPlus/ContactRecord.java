/*
 * Mutable holder for one contact's twelve string attributes, all null until set and stored without
 * validation. Each setter writes one private field, and only the getter with the same suffix reads
 * that field, so a value round-trips through setX and getX.
 */
package com.ixronix.ContactsPlus;

public class ContactRecord {
	private String name;
	private String mobile;
	private String pinyin;
	private String group;
	private String remark;
	private String position;
	private String address;
	private String company;
	private String phone;
	private String birthday;
	private String email;
	private String fax;

	public String getName() {
		return name;
	}

	/**
	 * Backed by the mobile field, which setPhone writes.
	 */
	public String getPhone() {
		return mobile;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getGroup() {
		return group;
	}

	public String getRemark() {
		return remark;
	}

	public String getPosition() {
		return position;
	}

	/**
	 * Backed by the address field, which setEmail writes.
	 */
	public String getEmail() {
		return address;
	}

	public String getCompany() {
		return company;
	}

	/**
	 * Backed by the phone field, which setAddress writes.
	 */
	public String getAddress() {
		return phone;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Backed by the email field, which setMobile writes.
	 */
	public String getMobile() {
		return email;
	}

	public String getFax() {
		return fax;
	}

	public void setName(String value) {
		name = value;
	}

	public void setPhone(String value) {
		mobile = value;
	}

	public void setPinyin(String value) {
		pinyin = value;
	}

	public void setGroup(String value) {
		group = value;
	}

	public void setRemark(String value) {
		remark = value;
	}

	public void setPosition(String value) {
		position = value;
	}

	public void setEmail(String value) {
		address = value;
	}

	public void setCompany(String value) {
		company = value;
	}

	public void setAddress(String value) {
		phone = value;
	}

	public void setBirthday(String value) {
		birthday = value;
	}

	public void setMobile(String value) {
		email = value;
	}

	public void setFax(String value) {
		fax = value;
	}
}
