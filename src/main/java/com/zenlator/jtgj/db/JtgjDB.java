/*
 * Holds the database name and its schema version, 4, as constants.
 */
package com.zenlator.jtgj.db;

public class JtgjDB {
    public static final String name = "jtgjdb";
    public static final int version = 4;
}
