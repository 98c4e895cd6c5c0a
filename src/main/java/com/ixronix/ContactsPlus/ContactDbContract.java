/*
 * Names the SQLite database, its schema version, the staff table and that table's columns as
 * string constants.
 */
package com.ixronix.ContactsPlus;

public class ContactDbContract {
    public static final String DB_NAME="contactdatabase";
    public static final int DB_VERSION =9 ;
    /**
     * insertTXT.importContacts deletes every row of this table and then refills it from the
     * bundled text file.
     */
    public static final String TABLE_NAME="t_ryxx";
    public static final String COLUMN_ID="_id";
    public static final String COLUMN_JGBM="JGBM";
    public static final String COLUMN_JTBM="JTBM";
    public static final String COLUMN_DH="DH";
    public static final String COLUMN_JTMC="JTMC";
    public static final String COLUMN_QY="QY";
    public static final String COLUMN_BMMC="BMMC";
    /**
     * SortDialog and FilterDialog write column names such as XM, QP, _id, QY and BMMC as literals
     * rather than using these constants, so a rename here must also be made there.
     */
    public static final String COLUMN_XM="XM";
    public static final String COLUMN_QP="QP";
    public static final String COLUMN_JP="JP";
    public static final String COLUMN_CH="CH";
    public static final String COLUMN_SJLX="SJLX";
    public static final String COLUMN_ZJ="ZJ";
    public static final String COLUMN_CZ="CZ";
    public static final String COLUMN_EMAIL="EMAIL";
    public static final String COLUMN_QQ="QQ";
}
