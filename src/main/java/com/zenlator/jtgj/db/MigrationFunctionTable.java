/*
 * Adds the TEXT columns username and nickname to FunctionTable's existing table; they are queued
 * in onPreMigrate so the base class applies both ALTER statements.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class MigrationFunctionTable extends AlterTableMigration<FunctionTable> {
    public MigrationFunctionTable(Class<FunctionTable> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(SQLiteType.TEXT, "username");
        addColumn(SQLiteType.TEXT, "nickname");
    }
}
