/*
 * Names the contact database, its t_fzxx table and two columns, and schema version 1.
 */
package com.ixronix.ContactsPlus;

/**
 * 定义数据库静态变量
 *
 */
public class DbConstants {
	public static final String DB_NAME = "contactdatabase";
	public static final String TABLE_NAME = "t_fzxx";
	public static final String ID_COLUMN = "_id";
	public static final String NAME_COLUMN = "name";
	
	public static final int DB_VERSION = 1;
}
