package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow's SQLOperator (see config.FlowManager): a condition that writes its SQL
 * with "?" placeholders and adds its values to args.
 */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
