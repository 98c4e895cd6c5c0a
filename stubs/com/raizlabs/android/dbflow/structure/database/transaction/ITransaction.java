package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow's ITransaction (see config.FlowManager): work run inside one transaction.
 */
public interface ITransaction {
    void execute(DatabaseWrapper databaseWrapper);
}
