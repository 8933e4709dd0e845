/*
 * Concrete Room database. It creates the SQLite open helper around an OpenHelperDelegate and two
 * schema hash strings that RoomOpenHelper checks when the file opens. It tracks invalidation for
 * six tables and lazily creates each DAO once per database. Every DAO getter follows the same
 * pattern: a read of a volatile field, then a synchronized(this) block that constructs the DAO
 * only if the field is still null, so concurrent callers share one instance. No auto-migrations or
 * auto-migration specs are declared, and each DAO class maps to an empty type-converter list.
 */
package fi.telretix.shye.controllers.database_controller;

import android.content.Context;

import app.database.ChatNoteDao;
import app.database.DrinkDao;
import app.database.MealDao;
import app.database.MealGroupDao;
import app.database.MealGroupDaoImpl;
import app.database.MealGroupTableDao;
import app.database.ScopedCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

import schema.OpenHelperDelegate;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ShyeDatabase_Impl extends ShyeDatabase {
    public volatile MealGroupTableDao mealGroupDaoImpl;

    public volatile ScopedCollector mealDaoImpl;

    public volatile MealDao nutritionDaoImpl;

    public volatile ChatNoteDao chatNoteDaoImpl;

    public volatile MealGroupDaoImpl goalProgressDaoImpl;

    public volatile DrinkDao drinkDaoImpl;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate receives this database, and RoomOpenHelper routes create, open and
        // migration callbacks through it.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration,
            new OpenHelperDelegate(this, 8, 1), "08a52dc65a3f60269579ab80edf11c95", "c928ed71a63c38d7f6df6f4813961f94");
        Context context = configuration.context;
        // Throws if the configuration carries no context.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        SupportSQLiteOpenHelper.Configuration.Builder config = SupportSQLiteOpenHelper.Configuration.builder(context);
        config.name(configuration.name);
        config.callback(_openCallback);
        SupportSQLiteOpenHelper.Configuration fc = config.build();
        // The factory from the configuration builds the helper, so a factory set on the builder is
        // honoured here.
        return configuration.sqliteOpenHelperFactory.create(fc);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> viewTables = new HashMap(0);
        // Only these six tables are tracked; no shadow tables or views are mapped.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "mealgroups", "meals", "nutrition", "goal_progress", "chat_notes", "drinks");
    }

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
        Class[] daoArr = {MealGroupDao.class, MealDao.class, ChatNoteDao.class,
            ScopedCollector.class, DrinkDao.class, MealGroupTableDao.class};
        
        // Each DAO class gets an empty list, meaning none of them needs a type converter instance.
        HashMap<Class<?>, List<Class<?>>> map = new HashMap();
        int i = 0;
        while (i < daoArr.length) {
            Class dao = daoArr[i];
            List<Class<?>> valL = Collections.emptyList();
            map.put(dao, valL);
            i++;
        }

        return map;
    }

    @Override
    public final MealGroupTableDao mealGroupDao() {
        // Fast path without locking; the volatile field makes a DAO built by another thread
        // visible here.
        if (this.mealGroupDaoImpl != null) {
            return this.mealGroupDaoImpl;
        } else {
            synchronized(this) {
                MealGroupTableDao dao;
                if (this.mealGroupDaoImpl == null) {
                    // Each DAO is constructed with this database.
                    this.mealGroupDaoImpl = new MealGroupTableDao(this);
                }

                dao = this.mealGroupDaoImpl;
                return dao;
            }
        }
    }

    @Override
    public final ScopedCollector mealDao() {
        if (this.mealDaoImpl != null) {
            return this.mealDaoImpl;
        } else {
            synchronized(this) {
                ScopedCollector dao;
                if (this.mealDaoImpl == null) {
                    this.mealDaoImpl = new ScopedCollector(this);
                }

                dao = this.mealDaoImpl;
                return dao;
            }
        }
    }

    @Override
    public final MealDao nutritionDao() {
        if (this.nutritionDaoImpl != null) {
            return this.nutritionDaoImpl;
        } else {
            synchronized(this) {
                MealDao dao;
                if (this.nutritionDaoImpl == null) {
                    this.nutritionDaoImpl = new MealDao(this);
                }

                dao = this.nutritionDaoImpl;
                return dao;
            }
        }
    }

    @Override
    public final MealGroupDao goalProgressDao() {
        if (this.goalProgressDaoImpl != null) {
            return this.goalProgressDaoImpl;
        } else {
            synchronized(this) {
                MealGroupDaoImpl dao;
                if (this.goalProgressDaoImpl == null) {
                    this.goalProgressDaoImpl = new MealGroupDaoImpl(this);
                }

                dao = this.goalProgressDaoImpl;
                return dao;
            }
        }
    }

    @Override
    public final ChatNoteDao chatNoteDao() {
        if (this.chatNoteDaoImpl != null) {
            return this.chatNoteDaoImpl;
        } else {
            synchronized(this) {
                ChatNoteDao dao;
                if (this.chatNoteDaoImpl == null) {
                    this.chatNoteDaoImpl = new ChatNoteDao(this);
                }

                dao = this.chatNoteDaoImpl;
                return dao;
            }
        }
    }

    @Override
    public final DrinkDao drinkDao() {
        if (this.drinkDaoImpl != null) {
            return this.drinkDaoImpl;
        } else {
            synchronized(this) {
                DrinkDao dao;
                if (this.drinkDaoImpl == null) {
                    this.drinkDaoImpl = new DrinkDao(this);
                }

                dao = this.drinkDaoImpl;
                return dao;
            }
        }
    }

    // Empties every table, as Room's generated implementation does. With the foreign keys on,
    // they are switched off for the deletes and checked again afterwards.
    @Override
    public final void clearAllTables() {
        // Must be called off the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            db.execSQL("PRAGMA foreign_keys = FALSE");
            super.beginTransaction();
            db.execSQL("DELETE FROM `mealgroups`");
            db.execSQL("DELETE FROM `nutrition`");
            db.execSQL("DELETE FROM `meals`");
            db.execSQL("DELETE FROM `goal_progress`");
            db.execSQL("DELETE FROM `chat_notes`");
            db.execSQL("DELETE FROM `drinks`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.execSQL("PRAGMA foreign_keys = TRUE");
            // A full WAL checkpoint moves the deletions into the main database file.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite can't run VACUUM inside a transaction, so it is skipped when this connection
            // is still in one, for example when the call comes from within an outer transaction.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
