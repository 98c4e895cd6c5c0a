package com.ixronix.ContactsPlus;

/**
 * One row of the department trees: a region, department or position node, or a staff member
 * under one. level is the depth ("0" region ...), type the row kind of the group tree, isNode
 * whether a department has sub-departments ("1"), allName the "@"-joined path of a department.
 */
public class ContactItem {
	public String name;
	public String level;
	public int type;
	public String qy;
	public String bmmc;
	public String cz;
	public String ch;
	public String phone;
	public String allName;
	public String parentName;
	public String isNode;
	public String userId;
	public String userHead;
	public String headPath;
	public String headUrl;
	public boolean hasHead;
	public boolean isPerson;
	public boolean isContact;
	public boolean isOpen;
	public boolean selected;
	public boolean expanded;
	/** Region, department and position of a row of the contacts tree. */
	public String area;
	public String department;
	public String job;
	public String position;
}
