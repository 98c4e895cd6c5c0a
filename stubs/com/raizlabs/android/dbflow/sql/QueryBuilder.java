package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow's QueryBuilder (see config.FlowManager): only the name quoting.
 */
public class QueryBuilder {

    /** Wraps a name in backticks unless it already is quoted. */
    public static String quoteIfNeeded(String columnName) {
        if (columnName != null && !columnName.equals("*") && !(columnName.startsWith("`") && columnName.endsWith("`"))) {
            return "`" + columnName.replace(".", "`.`") + "`";
        }
        return columnName;
    }
}
