package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow's Select (see config.FlowManager): the columns of a query.
 */
public class Select {
    enum Kind { SELECT, COUNT, DELETE }

    private final Kind kind;
    private final IProperty[] properties;
    private boolean distinct;

    Select(Kind kind, IProperty[] properties) {
        this.kind = kind;
        this.properties = properties;
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(kind, distinct, properties, table);
    }
}
