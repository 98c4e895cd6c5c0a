package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for DBFlow's Transaction (see config.FlowManager): execute() runs the work on one
 * background queue thread inside a database transaction, then calls success or error on the
 * main thread, as DBFlow does by default.
 */
public final class Transaction {

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Error errorCallback;
    private final Success successCallback;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        errorCallback = builder.errorCallback;
        successCallback = builder.successCallback;
    }

    public void execute() {
        QUEUE.execute(this::executeSync);
    }

    private void executeSync() {
        try {
            databaseDefinition.executeTransaction(transaction);
            if (successCallback != null) {
                new Handler(Looper.getMainLooper()).post(() -> successCallback.onSuccess(Transaction.this));
            }
        } catch (final Throwable throwable) {
            if (errorCallback != null) {
                new Handler(Looper.getMainLooper()).post(() -> errorCallback.onError(Transaction.this, throwable));
            } else {
                throw new RuntimeException("An exception occurred while executing a transaction", throwable);
            }
        }
    }

    public static final class Builder {
        final ITransaction transaction;
        final DatabaseDefinition databaseDefinition;
        Error errorCallback;
        Success successCallback;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder error(Error errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public Builder success(Success successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
