package app.viewmodels;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * A meal of the day was added or changed: every slot of the day is read again from the database
 * and the list is published again.
 */
public final class RefreshMealTask implements Runnable {
    public final DayMealsViewModel viewModel;
    public final int index;
    public final long mealId;

    public RefreshMealTask(DayMealsViewModel viewModel, int index, long mealId) {
        this.viewModel = viewModel;
        this.index = index;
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
            List meals = viewModel.databaseController.loadAll(slot.mealId);
            slot.meals.clear();
            if (meals != null) {
                slot.meals.addAll(meals);
            }
        }
        MutableLiveData data = (MutableLiveData) viewModel.liveDataByIndex.get(index);
        if (data != null) {
            data.postValue(slots);
        }
    }
}
