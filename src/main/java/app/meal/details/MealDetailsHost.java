package app.meal.details;

/**
 * An activity that can host the meal details screen (BaseActivity). Declares no members; the
 * meal details fragment casts its host to it, then to BaseActivity.
 */
public interface MealDetailsHost {
}
