package diary;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

import app.database.MealDao;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

/**
 * Shared view model of the meal pager: one live meal per page key (the page position), and the
 * DAO its edits are written through.
 */
public final class DiaryDataSource extends AndroidViewModel {
    public final HashMap liveDataMap = new HashMap();
    public final MealDao mealDao;

    public DiaryDataSource(Application application) {
        super(application);
        DatabaseController.getInstance(application);
        this.mealDao = DatabaseController.database.nutritionDao();
    }

    /**
     * The live meal of a page; a key seen for the first time gets an empty one.
     */
    public final MutableLiveData getMealLiveData(int key) {
        MutableLiveData liveData = (MutableLiveData) liveDataMap.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData();
            liveDataMap.put(key, liveData);
        }
        return liveData;
    }
}
