/*
 * Inserts one Meal2 through the nutrition DAO when run. All three branches of the switch make the
 * same insert call, so the kind passed to the constructor does not change what happens.
 */
package fi.telretix.shye.controllers.database_controller;

import meal.Meal2;

public final class MealWriteTask implements Runnable {
    public final int kind;
    public final Meal2 meal;

    public MealWriteTask(int kind, Meal2 meal) {
        this.kind = kind;
        this.meal = meal;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DatabaseController.database.nutritionDao().insert(meal);
                return;
            case 1:
                DatabaseController.database.nutritionDao().insert(meal);
                return;
            default:
                DatabaseController.database.nutritionDao().insert(meal);
        }
    }
}
