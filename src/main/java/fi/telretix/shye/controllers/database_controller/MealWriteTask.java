package fi.telretix.shye.controllers.database_controller;

import meal.Meal;

/**
 * Runnable that writes one meal through the meal DAO.
 */
public final class MealWriteTask implements Runnable {
    public final int kind;
    public final Meal meal;

    public MealWriteTask(int kind, Meal meal) {
        this.kind = kind;
        this.meal = meal;
    }

    @Override
    public final void run() {
        // Every kind runs the same insert, so the value of kind never changes the outcome.
        switch (this.kind) {
            case 0:
                DatabaseController.database.getMealDao().insert(meal);
                return;
            case 1:
                DatabaseController.database.getMealDao().insert(meal);
                return;
            default:
                DatabaseController.database.getMealDao().insert(meal);
        }
    }
}
