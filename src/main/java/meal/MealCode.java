package meal;

/**
 * The drink taken with a meal, stored by ordinal in the nutrition table's drinks column. NONE is
 * the column default 0.
 */
public enum MealCode {
    NONE,
    WATER,
    SKIMMED_MILK,
    JUICE,
    SOFT_DRINK,
    ALCOHOL
}
