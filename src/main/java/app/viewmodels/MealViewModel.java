package app.viewmodels;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import fi.telretix.shye.controllers.database_controller.DatabaseController;

import meal.Meal2;

import java.util.ArrayList;

/**
 * One live data per meal shown on a tile (liveMeals), so a tile follows later changes of its
 * meal.
 */
public final class MealViewModel extends AndroidViewModel {
    public final ArrayList liveMeals = new ArrayList();
    public final DatabaseController databaseController;

    public MealViewModel(Application application) {
        super(application);
        this.databaseController = DatabaseController.getInstance(application);
    }

    /**
     * Gives the meal a live data holding it, unless one exists for its id already.
     */
    public final synchronized void addMeal(Meal2 meal) {
        if (meal == null || getMealLiveData(meal) != null) {
            return;
        }
        MutableLiveData data = new MutableLiveData(meal);
        publish(data, meal);
        liveMeals.add(data);
    }

    public final synchronized MutableLiveData getMealLiveData(Meal2 meal) {
        if (meal == null) {
            return null;
        }
        for (Object item : liveMeals) {
            MutableLiveData data = (MutableLiveData) item;
            Meal2 held = (Meal2) data.getValue();
            if (held != null && held.getId() != null && held.getId().equals(meal.getId())) {
                return data;
            }
        }
        return null;
    }

    /**
     * Reads the meal again from the database and publishes it to its live data.
     */
    public final void refresh(Meal2 meal) {
        MutableLiveData data = getMealLiveData(meal);
        if (data == null) {
            return;
        }
        Meal2 fresh = databaseController.loadFirst(meal.getId());
        if (fresh != null) {
            publish(data, fresh);
        }
    }

    private static void publish(MutableLiveData data, Meal2 meal) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(meal);
        } else {
            data.postValue(meal);
        }
    }
}
