package app.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import fi.telretix.shye.controllers.database_controller.DrinkRepository;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

/**
 * The drink tracker of one day: the drinks repository and the last list of drinks read for the
 * day (entries).
 */
public final class DrinksViewModel extends AndroidViewModel {
    public final DrinkRepository repository;
    public final MutableLiveData entries = new MutableLiveData();

    public DrinksViewModel(Application application) {
        super(application);
        this.repository = new DrinkRepository(ShyeDatabase.getInstance(application));
    }
}
