package fi.telretix.shye.controllers.pre_migration_db;

import androidx.lifecycle.MutableLiveData;

import androidx.room.RoomDatabase;

import schema.SchemaMigration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

/**
 * Abstract base; ShyePreDatabase_Impl supplies the tables, open helper and DAO list.
 */
public abstract class ShyePreDatabase extends RoomDatabase {

    public final static SchemaMigration MIGRATION = new SchemaMigration(2, 3, 9);

    public ShyePreDatabase() {
        new MutableLiveData();
    }

    /**
     * Called by OpenHelperDelegate.onOpen with the opened database: keeps it and starts the
     * invalidation tracker on it.
     */
    public final void attach(SupportSQLiteDatabase db) {
        this.mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    // The callbacks added on the builder, for OpenHelperDelegate.
    public final List<? extends RoomDatabase.Callback> getCallbacks() {
        return this.mCallbacks;
    }
}
