/*
 * Room database implementation for the pre-migration schema, whose three tables are mealgroups,
 * meal and nutrition. createOpenHelper wraps an OpenHelperDelegate in a RoomOpenHelper and hands
 * it to the configured SQLite open-helper factory; ShyePreDatabase.attach is where the opened
 * database and its invalidation tracker come together. The invalidation tracker, the DAO converter
 * map and clearAllTables all name the same three tables, so a table added to the schema has to be
 * added to each of them.
 */
package fi.telretix.shye.controllers.pre_migration_db;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import app.database.MealGroupDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import schema.OpenHelperDelegate;

import androidx.sqlite.db.SupportSQLiteDatabase;

import storage.PreMigrationDao;

public final class ShyePreDatabase_Impl extends ShyePreDatabase {
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no shadow tables and no views, so the tracker only watches the
        // three tables listed by name.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "mealgroups", "meal", "nutrition");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate takes this database, so when it opens it can reach attach and getCallbacks
        // on ShyePreDatabase; the two hash strings are passed through to RoomOpenHelper unchanged.
        RoomOpenHelper migration2 = new RoomOpenHelper(config, new OpenHelperDelegate(this, 3, 2), "0527f6eb2f59e8c4502b1a93925dd2ef", "3fbedc2404eaf17b54e5e8ec0acce6e0");
        Context context = config.context;
        // Fails fast with a null-pointer error if the configuration has no context, before any
        // builder is created.
        Intrinsics.checkNotNullParameter(context, "context");
        SupportSQLiteOpenHelper.Configuration.Builder configuration = SupportSQLiteOpenHelper.Configuration.builder(context);
        configuration.name(config.name);
        configuration.callback(migration2);
        return config.sqliteOpenHelperFactory.create(configuration.build());
    }

    /**
     * No auto-migrations: the list is empty whatever specs are passed in.
     */
    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Each DAO maps to an empty list, so neither DAO needs a type converter.
        hashMap.put(MealGroupDao.class, Collections.emptyList());
        hashMap.put(PreMigrationDao.class, Collections.emptyList());
        return hashMap;
    }

    // Empties every table of the version-3 schema, as Room's generated implementation does.
    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `mealgroups`");
            db.execSQL("DELETE FROM `meal`");
            db.execSQL("DELETE FROM `nutrition`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run in finally, after the transaction has ended, so freed
            // pages are reclaimed even if a DELETE threw; VACUUM is skipped while an outer
            // transaction is open because SQLite refuses to vacuum inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
