/*
 * Runs one id-keyed database job chosen by mode. Mode 0 treats target as a DrinkRepository and
 * executes its collector's shared prepared statement with the id bound. Any other mode treats
 * target as a DayRepository: it passes each meal loaded for the id to updateAsync, then calls
 * deleteById on the goal-progress DAO. The target's class must match the mode, or the cast throws
 * ClassCastException.
 */
package fi.telretix.shye.controllers.database_controller;

import app.database.MealGroupDao;
import app.database.ScopedCollector;

import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import meal.Meal2;
import meal.repository.DayRepository;

public final class IdTask implements Runnable {
    /**
     * 0 selects the shared-statement path; every other value selects the DayRepository path.
     */
    public final int mode;
    public final Object target;
    public final long id;

    public IdTask(int mode, long id, Object target) {
        this.mode = mode;
        this.target = target;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Runs the shared statement bound to this id in a transaction
                final ScopedCollector dao = (ScopedCollector) ((DrinkRepository) this.target).dao;
                ((RoomDatabase) dao.source).assertNotMainThread();
                // The statement is acquired before the transaction and released in the outer
                // finally, so it goes back to the shared slot even when the update or the
                // transaction throws.
                SupportSQLiteStatement stmt = ((SharedSQLiteStatement) dao.pending).acquire();
                // Index 1 is the statement's first placeholder.
                stmt.bindLong(1, this.id);
                try {
                    ((RoomDatabase) dao.source).beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        ((RoomDatabase) dao.source).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) dao.source).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) dao.pending).release(stmt);
                }
                return;
            }
            default: {
                // Handles every meal with this id, then removes the group row
                DayRepository dayRepository = (DayRepository) this.target;
                ShyeDatabase database = dayRepository.database;

                // With no database on the repository, the task does nothing, and neither the meals
                // nor the group row are touched.
                if (database != null) {
                    DatabaseController mealStore = dayRepository.mealStore;
                    
                    List<Meal2> meals = mealStore.loadAll(this.id);
                    for (int i = 0; i < meals.size(); i++) {
                        mealStore.updateAsync(meals.get(i));
                    }

                    MealGroupDao goalDao = database.goalProgressDao();
                    goalDao.deleteById(this.id);
                }
                return;
            }
        }
    }
}
