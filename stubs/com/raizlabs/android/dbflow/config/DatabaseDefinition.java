package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

/**
 * Stand-in for DBFlow's DatabaseDefinition (see FlowManager): one SQLite file named after the
 * database class's static {@code name} field, at its static {@code version}.
 */
public final class DatabaseDefinition {
    private final SQLiteOpenHelper helper;
    private final Context context;
    private DatabaseWrapper wrapper;

    DatabaseDefinition(Class<?> databaseClass, Context context) {
        this.context = context;
        String name;
        int version;
        try {
            name = (String) databaseClass.getField("name").get(null);
            version = databaseClass.getField("version").getInt(null);
        } catch (Exception e) {
            throw new IllegalArgumentException("Database class needs static name and version: " + databaseClass, e);
        }
        helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created when their adapter is first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // CREATE TABLE IF NOT EXISTS keeps existing tables
            }
        };
    }

    Context getContext() {
        return context;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
