package jobs;

import fi.telretix.shye.controllers.database_controller.DatabaseController;

import meal.Meal2;
import meal.MealDraft;

/**
 * Stores a new meal: first its nutrition row, whose id the meal then refers to, then the meal in
 * the given meal group. The new meal id is left in controller.lastInsertedId.
 */
public final class MealInsertTask implements Runnable {
    public final DatabaseController controller;
    public final Meal2 meal;
    public final MealDraft draft;
    public final long mealGroup;

    public MealInsertTask(DatabaseController controller, Meal2 meal, MealDraft draft, long mealGroup) {
        this.controller = controller;
        this.meal = meal;
        this.draft = draft;
        this.mealGroup = mealGroup;
    }

    @Override
    public final void run() {
        Meal2 meal = this.meal;
        meal.nutritionId = DatabaseController.database.drinkDao().insert(this.draft);
        meal.mealGroup = this.mealGroup;
        this.controller.lastInsertedId = DatabaseController.database.nutritionDao().insert(meal);
    }
}
