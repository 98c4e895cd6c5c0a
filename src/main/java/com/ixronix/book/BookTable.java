/*
 * Holds the table and column names for stored e-book records; the activity builds its
 * ContentValues and where clauses from these constants.
 */
package com.ixronix.book;

/**
 * 电子书表
 */
public class BookTable {
	public static final String TABLE_NAME = "tb_book";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_DESCRIBE = "Describe";
	public static final String COLUMN_LOCAL_PATH = "LocalPath";
	public static final String COLUMN_ONLINE_PATH = "OnlinePath";
	public static final String COLUMN_IS_DOWNLOAD = "IsDownload";
}
