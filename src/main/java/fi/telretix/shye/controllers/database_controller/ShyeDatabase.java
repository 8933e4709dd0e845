/*
 * Declares the Room database with its six DAOs and builds the single process-wide instance.
 * getInstance uses double-checked locking on the volatile instance field. buildDatabase opens
 * "shue.db" with SchemaCallback and seven migrations. On any exception it logs the message through
 * an EventLogTask and returns null, so getInstance can return null and tries to build again on the
 * next call. attach and getCallbacks expose Room's protected state to OpenHelperDelegate.
 */
package fi.telretix.shye.controllers.database_controller;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import analytics.EventLogTask;

import app.database.ChatNoteDao;
import app.database.DrinkDao;
import app.database.MealDao;
import app.database.MealGroupDao;
import app.database.MealGroupTableDao;
import app.database.ScopedCollector;
import app.database.migration.MealsMigration;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.pre_migration_db.ShyePreDatabase;

import java.util.List;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import schema.SchemaMigration;

public abstract class ShyeDatabase extends RoomDatabase {
    public static volatile ShyeDatabase instance;

    /**
     * Posted TRUE only when a database file already existed when the instance was built; postValue
     * lets any thread set it.
     */
    public final MutableLiveData ready = new MutableLiveData();

    public static final SchemaMigration MIGRATION_1_2 = new SchemaMigration(1, 2, 4);

    public static final MealsMigration mealsMigration = new MealsMigration();

    public static final SchemaMigration MIGRATION_4_5 = new SchemaMigration(4, 5, 5);

    public static final SchemaMigration MIGRATION_5_6 = new SchemaMigration(5, 6, 6);

    public static final SchemaMigration MIGRATION_6_7 = new SchemaMigration(6, 7, 8);
    public static final SchemaMigration MIGRATION_7_8 = new SchemaMigration(7, 8, 7);

    public abstract MealGroupTableDao mealGroupDao();

    public abstract ScopedCollector mealDao();

    public abstract ChatNoteDao chatNoteDao();

    public abstract MealDao nutritionDao();

    public abstract DrinkDao drinkDao();

    public abstract MealGroupDao goalProgressDao();

    public static ShyeDatabase buildDatabase(Context context) {
        try {
            RoomDatabase.Builder<ShyeDatabase> builder = Room.databaseBuilder(context, ShyeDatabase.class, "shue.db");
            SchemaCallback schemaCallback = new SchemaCallback();
            builder.addCallback(schemaCallback);

            // Room selects migrations by their start and end versions, so the order in this list
            // does not decide which one runs.
            builder.addMigrations(
                MIGRATION_1_2,
                ShyePreDatabase.MIGRATION,
                mealsMigration,
                MIGRATION_4_5,
                MIGRATION_5_6,
                MIGRATION_6_7,
                MIGRATION_7_8
            );
            return (ShyeDatabase) builder.build();
        } catch (Exception e) {
            String errMsg = e.getMessage();
            ShyeApplication.getContainer().executor.execute(new EventLogTask(0, "ShyeDatabase", errMsg));
            return null;
        }
    }


    public static ShyeDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ShyeDatabase.class) {
                // The second check inside the lock means racing threads build only one database.
                if (instance != null) {
                    return instance;
                }
                // Built from the application context, so the singleton does not hold on to an
                // activity.
                ShyeDatabase database = ShyeDatabase.buildDatabase(context.getApplicationContext());
                instance = database;
                // An existing database file marks the stored data as ready
                if (database != null && context.getDatabasePath("shue.db").exists()) {
                    database.ready.postValue(Boolean.TRUE);
                }
            }
        }

        return instance;
    }

    /**
     * Called by OpenHelperDelegate.onOpen with the opened database, as Room's generated delegate
     * does: keeps the database and starts the invalidation tracker on it.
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
