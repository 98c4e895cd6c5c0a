/*
 * Name of the t_localcontacts table and its column names; queryPhoneNumbers reads PHONE_NUMBER,
 * and ID reuses the standard _id column.
 */
package com.ixronix.ClearUp;

import android.provider.BaseColumns;

public class LocalContactsColumns {
	public static final String TABLE_NAME = "t_localcontacts";
	
	public static final String ID = BaseColumns._ID;
	
	public static final String LOCAL_ID = "LID";//联系人id
	public static final String HAS_PHONE = "HASPHONE";//是否存在号码
	public static final String NAME = "NAME";//名字
	public static final String PHONE_NUMBER = "PHONENUMBER";//电话号码
	public static final String PHONE_TYPE = "PHONETYPE";//号码类型
	
}
