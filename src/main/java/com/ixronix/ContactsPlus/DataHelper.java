package com.ixronix.ContactsPlus;

import android.content.Context;

/**
 * The user's settings under the name the older screens use; all its work is AppPrefs's
 * (initPrefs before any other call).
 */
public class DataHelper extends AppPrefs {
	public DataHelper(Context context) {
		super(context);
	}
}
