package com.ixronix.ClearUp;

/** One phone contact of the clean-up lists: its id, name, sort key and phone number. */
public class ContactEntry {
	private String id;
	private String name;
	private String sortKey;
	private String phone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getPhone() {
		return phone;
	}
}
