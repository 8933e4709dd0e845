package diary;

import android.os.AsyncTask;

import app.database.MealDao;
import meal.Meal2;

/**
 * Writes edited meals through the meal DAO off the main thread (kind 1: the DAO's insert replaces
 * the stored row).
 */
public final class MealUpdateTask extends AsyncTask<Meal2, Void, Void> {
    public final MealDao dao;
    public final int kind;

    public MealUpdateTask(MealDao dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected final Void doInBackground(Meal2... meals) {
        for (Meal2 meal : meals) {
            dao.insert(meal);
        }
        return null;
    }
}
