package com.ixronix.ContactsPlus;

import android.content.Context;

/**
 * The local database under the name the older screens use; all its work is ContactDatabase's
 * (one shared connection: openDatabase / closeDatabase around each use).
 */
public class DatabaseHelper extends ContactDatabase {
	public DatabaseHelper(Context context) {
		super(context);
	}
}
