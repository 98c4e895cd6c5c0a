package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.sql.SQLiteType;

/**
 * Stand-in for DBFlow's AlterTableMigration (see config.FlowManager). The stand-in runs no
 * migrations: each table is created with all its columns when its adapter is first used, so
 * the columns a migration adds are already there.
 */
public class AlterTableMigration<TModel> {
    public AlterTableMigration(Class<TModel> table) {
    }

    public void onPreMigrate() {
    }

    public AlterTableMigration<TModel> addColumn(SQLiteType sqLiteType, String columnName) {
        return this;
    }
}
