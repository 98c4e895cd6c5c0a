package com.raizlabs.android.dbflow.config;

import com.zenlator.jtgj.db.JtgjDB;

/**
 * Stands in for the class DBFlow's annotation processor writes (see FlowManager): the app's
 * tables (com.zenlator.jtgj.db) all live in its one database, JtgjDB.
 */
final class GeneratedDatabaseHolder {
    private GeneratedDatabaseHolder() {
    }

    static Class<?> getDatabaseClass(Class<?> table) {
        return JtgjDB.class;
    }
}
