/*
 * A named group of ContactMember entries, read by position in ContactGroupAdapter2.
 */
package app.chat.model;

import java.util.ArrayList;
import java.util.List;

public class ContactGroup {
	private String name;
	/**
	 * Starts as an empty list; setMembers stores the caller's list itself, so getMembers returns
	 * that live list.
	 */
	private List<ContactMember> members=new ArrayList<ContactMember>();

	public String getName() {
		return name;
	}

	public List<ContactMember> getMembers() {
		return members;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMembers(List<ContactMember> members) {
		this.members = members;
	}

}
