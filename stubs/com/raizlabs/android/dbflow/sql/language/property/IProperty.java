package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Stand-in for DBFlow's IProperty (see config.FlowManager): a column of a table.
 */
public interface IProperty {
    /** The column name, quoted. */
    String getQuery();
}
