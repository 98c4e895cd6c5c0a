/*
 * Mutable holder for a user name, phone number and py string; setAll replaces all three, and
 * toString prints them in one bracketed line.
 */
package com.ixronix.ContactsPlus;

public class UserInfo {
public String userName;
public String phoneNum;
public String py;

public UserInfo(String userName, String phoneNum,String py) {
	super();
	this.userName = userName;
	this.phoneNum = phoneNum;
	this.py=py;
}
/**
 * Same as calling the three setters in turn; no value is checked for null.
 */
public void setAll(String userName, String phoneNum,String py) {
	this.userName = userName;
	this.phoneNum = phoneNum;
	this.py=py;
}
public String getPhoneNum() {
	return phoneNum;
}
public String getPy() {
	return py;
}
public String getUserName() {
	return userName;
}
public void setPhoneNum(String phoneNum) {
	this.phoneNum = phoneNum;
}
public void setPy(String py) {
	this.py = py;
}
public void setUserName(String userName) {
	this.userName = userName;
}
@Override
public String toString() {
	return "UserInfo [userName=" + userName + ", phoneNum=" + phoneNum
			+ ", py=" + py + "]";
}


}
