/*
 * Edits the slot list held in the view model's mealsByIndex under index in place, with no database
 * read, then posts that same list object to the LiveData held under the same index in
 * liveDataByIndex. Because postValue is used, run may be called off the main thread.
 */
package app.viewmodels;

import androidx.lifecycle.MutableLiveData;

import meal.Meal2;

import java.util.Iterator;
import java.util.List;

/**
 * Drops a deleted meal from its slot in the day's list and publishes the list again.
 */
public final class RemoveMealTask implements Runnable {
    public final DayMealsViewModel viewModel;
    public final int index;
    public final long slotId;
    public final long mealId;

    public RemoveMealTask(DayMealsViewModel viewModel, int index, long slotId, long mealId) {
        this.viewModel = viewModel;
        this.index = index;
        this.slotId = slotId;
        this.mealId = mealId;
    }

    @Override
    public final void run() {
        List slots = (List) viewModel.mealsByIndex.get(index);
        if (slots == null) {
            return;
        }
        for (Object item : slots) {
            MealSlot slot = (MealSlot) item;
            if (slot.mealId != slotId) {
                continue;
            }
            // Removal goes through the iterator so the list can shrink during the walk; every
            // entry with a matching id goes, and null entries are skipped.
            Iterator iterator = slot.meals.iterator();
            while (iterator.hasNext()) {
                Meal2 meal = (Meal2) iterator.next();
                if (meal != null && meal.getId() == mealId) {
                    iterator.remove();
                }
            }
        }
        MutableLiveData data = (MutableLiveData) viewModel.liveDataByIndex.get(index);
        if (data != null) {
            data.postValue(slots);
        }
    }
}
