/*
 * Holds the table and column name strings for bmmc_table, so every query built elsewhere uses one
 * spelling of each identifier.
 */
package com.ixronix.ContactsPlus;

public class ContactsColumns {
	public static final String TABLE_BMMC = "bmmc_table";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_QY = "qy";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_PARENT_NAME = "parent_name";
	public static final String COLUMN_IS_NODE = "is_node";
	public static final String COLUMN_LEVEL = "level";
	public static final String COLUMN_ALL_NAME = "all_name";
}
