/*
 * Names the notice database, its schema version, the t_tzxx table and its columns, so that SQL
 * code and helpers can share the same identifiers.
 */
package com.ixronix.ContactsPlus;

import android.provider.BaseColumns;

public class TzxxDbConstants {
	public static final String DB_NAME = "contactdatabase";
	public static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "t_tzxx";
	/**
	 * BaseColumns._ID is "_id", the key column name Android cursor adapters expect.
	 */
	public static final String COLUMN_ID = BaseColumns._ID;
	public static final String COLUMN_AID = "AID";
	public static final String COLUMN_TZLX = "TZLX";
	public static final String COLUMN_BT = "BT";
	public static final String COLUMN_NR = "NR";
	public static final String COLUMN_CZY = "CZY";
	public static final String COLUMN_CZSJ = "CZSJ";
	public static final String COLUMN_IS_READ = "IsRead";
	public static final String COLUMN_DQZT = "DQZT";

}
