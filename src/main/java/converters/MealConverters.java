package converters;

import meal.MealCategory;

/**
 * Column conversions of the meals table: type holds MealCategory.value and size the plate
 * measure, both nullable integers.
 */
public final class MealConverters {
    private MealConverters() {
    }

    // A NULL size reads as 0, the "not set" measure.
    public static int toSize(Integer value) {
        return value == null ? 0 : value;
    }

    // NULL or an unknown value reads as no category.
    public static MealCategory toType(Integer value) {
        return value == null ? null : MealCategory.fromValue(value);
    }

    public static Integer fromType(MealCategory category) {
        return category == null ? null : category.value;
    }
}
