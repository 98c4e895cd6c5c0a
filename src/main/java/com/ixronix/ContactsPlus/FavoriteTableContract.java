/*
 * Holds string constants for the t_sc table and its three columns DH, CH and SC.
 */
package com.ixronix.ContactsPlus;

public class FavoriteTableContract {
    public static final String TABLE_NAME = "t_sc";

    public static final String COLUMN_DH = "DH";
    public static final String COLUMN_CH = "CH";
    public static final String COLUMN_SC = "SC";
}
