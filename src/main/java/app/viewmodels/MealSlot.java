package app.viewmodels;

import java.util.List;

/**
 * One meal slot (meal group) of a day and the meals stored in it.
 */
public final class MealSlot {
    public final long mealId;
    public final List meals;

    public MealSlot(long mealId, List meals) {
        this.mealId = mealId;
        this.meals = meals;
    }
}
