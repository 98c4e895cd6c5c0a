package com.ixronix.ContactsPlus;

/** One staff member of the contact lists (see ContactInfo for its fields). */
public class Contact extends ContactInfo {
	public Contact(String name, String phone, String pinyin, String headUrl, String qy, String bmmc,
			boolean favorite, String ch) {
		super(name, phone, pinyin, headUrl, qy, bmmc, favorite, ch);
	}
}
