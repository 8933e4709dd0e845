package app.nutrition;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import fi.telretix.shye.controllers.database_controller.DatabaseController;

/**
 * Holds the meal draft shown by the nutrition screen and the controller it is loaded through.
 */
public final class NutritionViewModel extends AndroidViewModel {
    public final MutableLiveData mealDraft = new MutableLiveData();
    public final DatabaseController databaseController;

    public NutritionViewModel(Application application) {
        super(application);
        this.databaseController = DatabaseController.getInstance(application);
    }
}
