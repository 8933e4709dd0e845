package app.listeners;

import meal.MealCategory;

/**
 * Told when a meal is deleted from the meal details screen, so its tile can drop it.
 */
public interface MealRemovedListener {
    void removeMeal(long mealId, long slotId, MealCategory category);
}
