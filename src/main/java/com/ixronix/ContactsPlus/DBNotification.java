/*
 * Column names for the t_tzxx notice table, plus the name and schema version of the local
 * contactdatabase that holds it.
 */
package com.ixronix.ContactsPlus;

public class DBNotification {
	public static final String KEY_ID = "_id";
	public static final String BT = "BT";//标题
	public static final String  NR = "NR";//内容
	public static final String CZSJ = "CZSJ";//操作时间
	public static final String TZLX = "TZLX";//通知类型 
	public static final String AID = "AID";//通知公告id
	public static final String DQZT = "DQZT";//通知当前状态
	/**
	 * The column name is mixed case, unlike the other constants' values.
	 */
	public static final String ISREAD = "IsRead";//是否已读
    

	public static final String TABLE_NAME = "t_tzxx";

	
	public static final String DATABASE_NAME = "contactdatabase";
	

	public static final int DATABASE_VERSION = 1;
}
