package app.workers;

import app.diary.MealViewModel;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import meal.Meal2;

/**
 * Adds a new meal to a meal group for the meal view model (kind 2): the meal is stored, its id is
 * kept as lastAddedMealId and the day's meals are published again.
 */
public final class ViewModelRunnable implements Runnable {
    public final MealViewModel viewModel;
    public final Meal2 meal;
    public final long mealGroupId;
    public final int kind;

    public ViewModelRunnable(MealViewModel viewModel, Meal2 meal, long mealGroupId, int kind) {
        this.viewModel = viewModel;
        this.meal = meal;
        this.mealGroupId = mealGroupId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MealViewModel viewModel = this.viewModel;
        Meal2 meal = this.meal;
        meal.mealGroup = mealGroupId;
        // Stored here, on the caller's worker thread, so the new id is known when it returns.
        meal.id = DatabaseController.database.nutritionDao().insert(meal);
        viewModel.lastAddedMealId = meal.getId();
        viewModel.publish();
    }
}
