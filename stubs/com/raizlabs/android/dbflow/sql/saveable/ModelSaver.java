package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow's ModelSaver (see config.FlowManager): save updates the row when it
 * exists, else inserts it.
 */
public class ModelSaver<TModel> {
    private ModelAdapter<TModel> modelAdapter;

    public void setModelAdapter(ModelAdapter<TModel> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    ModelAdapter<TModel> getModelAdapter() {
        return modelAdapter;
    }

    public synchronized boolean save(TModel model, DatabaseWrapper wrapper) {
        boolean exists = modelAdapter.exists(model, wrapper);
        if (exists) {
            exists = update(model, wrapper);
        }
        if (!exists) {
            exists = insert(model, wrapper) > -1;
        }
        return exists;
    }

    private synchronized boolean update(TModel model, DatabaseWrapper wrapper) {
        modelAdapter.saveForeignKeys(model, wrapper);
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    synchronized long insert(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = modelAdapter.getInsertStatement(wrapper);
        try {
            modelAdapter.saveForeignKeys(model, wrapper);
            modelAdapter.bindToInsertStatement(statement, model);
            long id = statement.executeInsert();
            if (id > -1) {
                modelAdapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public synchronized boolean delete(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            boolean success = statement.executeUpdateDelete() != 0;
            modelAdapter.updateAutoIncrement(model, 0);
            return success;
        } finally {
            statement.close();
        }
    }
}
