/*
 * A plain data holder for one contact: eight string fields, each with a getter and a setter, and
 * no other logic.
 */
package com.ixronix.ContactsPlus;

public class ContactRecord2 {
	/**
	 * Every field starts as null, and each setter stores the value it is given, including null,
	 * without any checks.
	 */
	private String name;
	private String email;
	private String note;
	private String address;
	private String title;
	private String mobile;
	private String organization;
	private String group;
	
	public String getName(){
		return name;
	}
	
	public String getEmail(){
		return email;
	}
	
	public String getNote(){
		return note;
	}
	
	public String getAddress(){
		return address;
	}
	
	
	public String getTitle(){
		return title;
	}
	
	public String getMobile(){
		return mobile;
	}
	
	public String getOrganization(){
		return organization;
	}
	
	public String getGroup(){
		return group;
	}
	
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setEmail(String email){
		this.email = email;
	}
	
	public void setNote(String note){
		this.note = note;
	}
	
	public void setAddress(String address){
		this.address = address;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public void setMobile(String mobile){
		this.mobile = mobile;
	}
	
	public void setOrganization(String organization){
		this.organization = organization;
	}
	
	public void setGroup(String group){
		this.group = group;
	}
}
