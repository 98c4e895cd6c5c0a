package com.ixronix.ContactsPlus;

/** A staff row of the multi-select list whose head picture is fetched: code, picture path, flag. */
public class ContactsData {
	/** Staff code (userid of the pictures table). */
	public String ch;
	/** Server path of the head picture ("/upload/headfile/..."), then the local file once stored. */
	public String imagePath;
	/** True when the row has a head picture on the server to fetch. */
	public boolean isend;
}
