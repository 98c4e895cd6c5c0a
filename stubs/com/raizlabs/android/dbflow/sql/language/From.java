package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow's From (see config.FlowManager): the table of a query.
 */
public class From<TModel> extends Where<TModel> {

    From(Select.Kind kind, boolean distinct, IProperty[] properties, Class<TModel> table) {
        super(kind, distinct, properties, table);
    }

    public Where<TModel> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }
}
