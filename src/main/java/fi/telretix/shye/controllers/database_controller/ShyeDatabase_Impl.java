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

import app.functions.c0_2;
import app.functions.p_2;

import schema.OpenHelperDelegate;

/**
 * Concrete database. Each DAO is built lazily, at most once per database instance, and then
 * reused.
 */
public final class ShyeDatabase_Impl extends ShyeDatabase {
    /**
     * The DAO fields are volatile so a DAO assigned under the lock is fully visible to the
     * unlocked fast-path read.
     */
    public volatile MealGroupTableDao mealGroupDaoImpl;

    public volatile ScopedCollector mealDaoImpl;

    public volatile MealDao nutritionDaoImpl;

    public volatile ChatNoteDao chatNoteDaoImpl;

    public volatile MealGroupDaoImpl goalProgressDaoImpl;

    public volatile DrinkDao drinkDaoImpl;

    @Override
    public final p6.e_2 e(k6.d_2 configuration) {
        // The 8 passed here matches the highest target version in the migration list in
        // buildDatabase. Both must change together.
        c0_2 _openCallback = new c0_2(configuration,
            new OpenHelperDelegate(this, 8, 1), "08a52dc65a3f60269579ab80edf11c95", "c928ed71a63c38d7f6df6f4813961f94");
        Context context = configuration.a;
        com.google.android.gms.internal.play_billing.c_2.j("context", context);
        p6.c_2 config = new p6.c_2(context);
        config.b = configuration.b;
        config.c = _openCallback;
        p6.c_2 fc = config.a();
        return configuration.c.a(fc);
    }

    @Override
    public final p_2 d() {
        HashMap<String, String> shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> viewTables = new HashMap(0);
        // No shadow tables or views. The six table names listed here must match the tables the
        // DAOs use.
        return new p_2(this, shadowTablesMap, viewTables, "mealgroups", "meals", "nutrition", "goal_progress", "chat_notes", "drinks");
    }

    @Override
    public final List f(LinkedHashMap autoMigrationSpecs) {
        // No automatic migrations. Every schema step is listed explicitly in buildDatabase.
        return new ArrayList();
    }

    @Override
    public final Set h() {
        return new HashSet();
    }

    @Override
    public final Map i() {
        // Each of the six DAO classes maps to an empty list. A new DAO class must be added to this
        // array.
        Class[] daoArr = {MealGroupDao.class, MealDao.class, ChatNoteDao.class,
            ScopedCollector.class, DrinkDao.class, MealGroupTableDao.class};
        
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
        // Double-checked creation: a fast unlocked read, then a second null check under the lock
        // so concurrent callers share one instance.
        if (this.mealGroupDaoImpl != null) {
            return this.mealGroupDaoImpl;
        } else {
            synchronized(this) {
                MealGroupTableDao dao;
                if (this.mealGroupDaoImpl == null) {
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

    /**
     * Declared as MealGroupDao but backed by a MealGroupDaoImpl field.
     */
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
}
