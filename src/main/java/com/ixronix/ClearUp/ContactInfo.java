/*
 * Plain holder of one contact's phone, lookup key, name, sort key and photo id.
 */
package com.ixronix.ClearUp;

public class ContactInfo
{
	// 联系人信息
	public String phone;	
	public String lookupKey;
	public  String name;
	public String sortKey;
	public String photoId;
}
