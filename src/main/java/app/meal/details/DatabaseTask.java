/*
 * Runs the drinkDao update adapter over every draft passed to execute, inside a single Room
 * transaction.
 */
package app.meal.details;

import android.os.AsyncTask;

import androidx.room.RoomDatabase;

import app.database.DrinkDao;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import meal.MealDraft;

/**
 * Writes meal drafts off the main thread (kind 2: the edited draft replaces its nutrition row).
 */
public final class DatabaseTask extends AsyncTask<MealDraft, Void, Void> {
    public final int kind;
    public final DatabaseController controller;

    public DatabaseTask(int kind, DatabaseController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    protected final Void doInBackground(MealDraft... drafts) {
        DrinkDao dao = DatabaseController.database.drinkDao();
        RoomDatabase db = dao.database;
        // Room throws here if the task is run on the main thread.
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            for (MealDraft draft : drafts) {
                dao.updateAdapter.handle(draft);
            }
            // Without this mark, endTransaction rolls back, so either every draft is written or
            // none is.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return null;
    }
}
