package com.ixronix.ContactsPlus;

/** A screen that takes the server's answer text of a background request. */
public interface MyResponseHandle {
	void ProcessResponse(String resp);
}
