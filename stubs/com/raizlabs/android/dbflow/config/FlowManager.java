package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no package registry serves: a small
 * ORM on android.database.sqlite. FlowManager opens one SQLite database per database class (its
 * static {@code name} and {@code version}) and finds each table's adapter, the {@code X_Table}
 * class beside the model {@code X}; the table is created (its CREATE TABLE IF NOT EXISTS) when its
 * adapter is first used. {@link GeneratedDatabaseHolder} says which database holds which table.
 */
public final class FlowManager {
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new ConcurrentHashMap<>();

    private FlowManager() {
    }

    /** The running application. */
    private static synchronized Context getContext() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null) {
                return application;
            }
        } catch (Exception ignored) {
            // not on Android's main process classes
        }
        throw new IllegalStateException("no application is running");
    }

    /** The database of that class, opened again when the application (its context) changed. */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        Context current = getContext();
        DatabaseDefinition definition = databases.get(databaseClass);
        if (definition == null || definition.getContext() != current) {
            definition = new DatabaseDefinition(databaseClass, current);
            databases.put(databaseClass, definition);
            adapters.clear();
        }
        return definition;
    }

    private static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return getDatabase(GeneratedDatabaseHolder.getDatabaseClass(table));
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    /**
     * Not synchronized: creating the table needs the database connection, which a transaction on
     * the queue thread may hold while it looks up an adapter itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        DatabaseDefinition definition = getDatabaseForTable(table);
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null || adapter.getDatabaseDefinition() != definition) {
            try {
                adapter = (ModelAdapter<T>) Class.forName(table.getName() + "_Table")
                        .getConstructor(DatabaseDefinition.class).newInstance(definition);
            } catch (Exception e) {
                throw new IllegalArgumentException("No table adapter for " + table, e);
            }
            definition.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(table, adapter);
        }
        return adapter;
    }
}
