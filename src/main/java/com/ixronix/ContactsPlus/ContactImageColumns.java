/*
 * Holds string constants for the t_ryxx_image table and its six columns, which include an ID
 * column and a userid column.
 */
package com.ixronix.ContactsPlus;

public class ContactImageColumns {

    public static final String TABLE_NAME = "t_ryxx_image";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_USER_HEAD = "userhead";
    public static final String COLUMN_USER_ID = "userid";
    public static final String COLUMN_USER_NICKNAME = "usernickname";
    public static final String COLUMN_USER_DESCRIPTION = "userdescription";
    public static final String COLUMN_IS_HAVE_HEAD = "ishavehead";

}
