/*
 * Performs one write of a drink entry through the repository's ScopedCollector, on the calling
 * thread. Mode 0 passes the entry to the collector's insertion adapter; any other mode passes it
 * to the deletion-or-update adapter. Both paths first assert they are off the main thread. They
 * then open a transaction on the collector's RoomDatabase source and mark it successful only after
 * the adapter returns. The transaction is ended in finally, so an exception from the adapter
 * leaves it unmarked and Room rolls the write back.
 */
package fi.telretix.shye.controllers.database_controller;

import app.database.ScopedCollector;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import meal.DrinkEntry;

// Runs an adapter operation for a drink entry inside a transaction
public final class DatabaseTask implements Runnable {
    /**
     * Only 0 selects insertion; every other value, including negatives, selects the
     * deletion-or-update branch.
     */
    public final int mode;
    public final DrinkRepository owner;
    public final DrinkEntry payload;

    public DatabaseTask(DrinkRepository dao, DrinkEntry entry, int action) {
        this.mode = action;
        this.owner = dao;
        this.payload = entry;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // The repository's dao is expected to be a ScopedCollector: source is cast to its
                // RoomDatabase, target to the insertion adapter and channel to the
                // deletion-or-update adapter.
                final ScopedCollector dao = (ScopedCollector) this.owner.dao;
                ((RoomDatabase) dao.source).assertNotMainThread();
                ((RoomDatabase) dao.source).beginTransaction();
                try {
                    ((EntityInsertionAdapter) dao.target).insert(this.payload);
                    ((RoomDatabase) dao.source).setTransactionSuccessful();
                } finally {
                    ((RoomDatabase) dao.source).endTransaction();
                }
                return;
            }
            default: {
                final ScopedCollector dao = (ScopedCollector) this.owner.dao;
                ((RoomDatabase) dao.source).assertNotMainThread();
                ((RoomDatabase) dao.source).beginTransaction();
                try {
                    ((EntityDeletionOrUpdateAdapter) dao.channel).handle(this.payload);
                    ((RoomDatabase) dao.source).setTransactionSuccessful();
                } finally {
                    ((RoomDatabase) dao.source).endTransaction();
                }
                return;
            }
        }
    }
}
