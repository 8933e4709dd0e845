package app.diary;

import android.app.Application;
import android.util.LongSparseArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.viewmodel.SourceObserver;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.Day;
import meal.Meal2;
import runners.IndexedTask;
import work.DatabaseTask;

/**
 * View model of the meal details screen: the meals of one day, published through a mediator whose
 * sources are kept per meal group id in sourcesById.
 */
public final class MealViewModel extends AndroidViewModel {
    public final Day day;
    public final DatabaseController databaseController;
    public final MediatorLiveData mediator = new MediatorLiveData();
    public final LongSparseArray sourcesById = new LongSparseArray();
    public final MutableLiveData mealsLiveData = new MutableLiveData();
    public long lastAddedMealId = -1;

    public MealViewModel(Application application, Day day) {
        super(application);
        this.day = day;
        this.databaseController = DatabaseController.getInstance(application);
        mediator.addSource(mealsLiveData, new SourceObserver(mediator, 1));
    }

    public final LiveData getMealData() {
        return mediator;
    }

    /**
     * The user deleted the given meal (MealClickListener): it is removed from the database, and
     * observers get the day's remaining meals.
     */
    public final void update(Meal2 meal) {
        DatabaseController controller = this.databaseController;
        if (meal != null) {
            controller.runAndWait(new IndexedTask(controller, 19, meal));
        }
        publish();
    }

    /**
     * Reloads the meals of the day; observers get the new list.
     */
    public final void publish() {
        DatabaseController controller = this.databaseController;
        controller.runAndWait(new DatabaseTask(controller, 29, day));
        mealsLiveData.postValue(new ArrayList(controller.allMeals));
    }
}
