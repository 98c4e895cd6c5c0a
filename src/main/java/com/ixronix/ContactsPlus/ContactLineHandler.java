/*
 * Callback that receives text one line at a time.
 */
package com.ixronix.ContactsPlus;

public interface ContactLineHandler {

	void handleLine(String line);

}
