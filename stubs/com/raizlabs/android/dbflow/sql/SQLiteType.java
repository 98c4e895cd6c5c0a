package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow's SQLiteType (see config.FlowManager): the SQLite column types.
 */
public enum SQLiteType {
    TEXT
}
