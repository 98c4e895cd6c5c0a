package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Stand-in for DBFlow's Property (see config.FlowManager): a column that makes conditions.
 */
public class Property<T> implements IProperty {
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator<T> eq(T value) {
        return new Operator<>(getQuery(), "=", value);
    }

    public Operator<T> like(String value) {
        return new Operator<>(getQuery(), " LIKE ", value);
    }
}
