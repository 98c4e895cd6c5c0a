/*
 * Holder for one share target: a display name, an id, and a type flag that separates contacts from
 * groups, with public fields and matching accessors.
 */
package com.ixronix.shared;

public class ShareItem {
	public String name;
	public String type;		// "0" contact, "1" group
	public String id;
	
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getId() {
		return id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
