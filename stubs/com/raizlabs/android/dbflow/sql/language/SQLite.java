package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow's SQLite query entry (see config.FlowManager).
 */
public class SQLite {

    public static Select select(IProperty... properties) {
        return new Select(Select.Kind.SELECT, properties);
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select(Select.Kind.COUNT, properties);
    }

    public static <TModel> From<TModel> delete(Class<TModel> table) {
        return new From<>(Select.Kind.DELETE, false, new IProperty[0], table);
    }
}
