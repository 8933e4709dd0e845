package meal;

/**
 * The six meals of a day, in the order they are eaten. The value is stored in the meals table's
 * type column and saved in fragment state; the server counts the same types from 1.
 */
public enum MealCategory {
    BREAKFAST(0),
    MORNING_SNACK(1),
    LUNCH(2),
    SNACK(3),
    DINNER(4),
    EVENING_SNACK(5);

    public final int value;

    MealCategory(int value) {
        this.value = value;
    }

    /**
     * Returns null when no category has the value, for example -1 from a missing argument.
     */
    public static MealCategory fromValue(int value) {
        for (MealCategory category : values()) {
            if (category.value == value) {
                return category;
            }
        }
        return null;
    }
}
