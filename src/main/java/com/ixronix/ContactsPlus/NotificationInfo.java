package com.ixronix.ContactsPlus;

/** A notice to delete: its AID. */
public class NotificationInfo {
	public String AID;
}
