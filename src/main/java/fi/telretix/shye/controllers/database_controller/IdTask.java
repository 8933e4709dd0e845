package fi.telretix.shye.controllers.database_controller;

import app.database.MealGroupDao;
import app.database.ScopedCollector;

import java.util.List;

import app.functions.b0_2;

import meal.Meal2;
import meal.repository.DayRepository;

public final class IdTask implements Runnable {
    public final int mode;
    public final Object target;
    public final long id;

    /**
     * Arguments are mode, id, target. Mode 0 needs a DrinkRepository and any other mode a
     * DayRepository, or the cast throws ClassCastException.
     */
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
                ((b0_2) dao.database).b();
                p6.h_2 stmt = ((o.d_2) dao.pending).c();
                // Binds the id to the first statement parameter. Parameter indexes start at 1.
                stmt.P(1, this.id);
                // The outer finally gives the statement back to dao.pending even when the
                // transaction throws. The inner j() runs first.
                try {
                    ((b0_2) dao.database).c();
                    try {
                        stmt.x();
                        ((b0_2) dao.database).n();
                    } finally {
                        ((b0_2) dao.database).j();
                    }
                } finally {
                    ((o.d_2) dao.pending).g(stmt);
                }
                return;
            }
            default: {
                // Handles every meal with this id, then removes the group row
                DayRepository dayRepository = (DayRepository) this.target;
                ShyeDatabase database = dayRepository.database;

                // Without a database on the repository the task does nothing.
                if (database != null) {
                    DatabaseController mealStore = dayRepository.mealStore;
                    
                    List<Meal2> meals = mealStore.loadAll(this.id);
                    for (int i = 0; i < meals.size(); i++) {
                        mealStore.updateAsync(meals.get(i));
                    }

                    // The group row is removed only after every meal has been handed to
                    // updateAsync.
                    MealGroupDao goalDao = database.goalProgressDao();
                    goalDao.deleteById(this.id);
                }
                return;
            }
        }
    }
}
