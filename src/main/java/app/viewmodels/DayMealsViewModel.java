package app.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.network.MultipartBuilder;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared by the day pages of the Today screen: per page index, the list of meal slots of that day
 * (mealsByIndex) and the live data that publishes it (liveDataByIndex).
 */
public final class DayMealsViewModel extends AndroidViewModel {
    public final ConcurrentHashMap liveDataByIndex = new ConcurrentHashMap();
    public final ConcurrentHashMap mealsByIndex = new ConcurrentHashMap();
    public final MultipartBuilder executors = ShyeApplication.getContainer();
    public final DatabaseController databaseController;

    public DayMealsViewModel(Application application) {
        super(application);
        this.databaseController = DatabaseController.getInstance(application);
    }
}
