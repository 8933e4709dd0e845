package settings;

import java.util.EnumMap;

import meal.MealCategory;

/**
 * Per-category constants of the meal reminders, one map per kind. Kinds 1 and 6 hold the default
 * time of each meal ("H.mm"), kinds 2 and 3 the "shye_time_settings" key of its stored time, kind
 * 4 the key of its enabled flag (1 on, 0 off) and kind 5 the key of its custom label. MealFactory
 * and ReminderStore build their own instances, so equal kinds must stay equal.
 */
public final class SettingKeyMap extends EnumMap<MealCategory, String> {

    public SettingKeyMap(int kind) {
        super(MealCategory.class);
        switch (kind) {
            case 1:
            case 6:
                put(MealCategory.BREAKFAST, "7.30");
                put(MealCategory.MORNING_SNACK, "10.00");
                put(MealCategory.LUNCH, "12.00");
                put(MealCategory.SNACK, "14.30");
                put(MealCategory.DINNER, "17.00");
                put(MealCategory.EVENING_SNACK, "20.00");
                break;
            case 2:
            case 3:
                put(MealCategory.BREAKFAST, "breakfast_time");
                put(MealCategory.MORNING_SNACK, "morning_snack_time");
                put(MealCategory.LUNCH, "lunch_time");
                put(MealCategory.SNACK, "snack_time");
                put(MealCategory.DINNER, "dinner_time");
                put(MealCategory.EVENING_SNACK, "evening_snack_time");
                break;
            case 4:
                put(MealCategory.BREAKFAST, "breakfast_enabled");
                put(MealCategory.MORNING_SNACK, "morning_snack_enabled");
                put(MealCategory.LUNCH, "lunch_enabled");
                put(MealCategory.SNACK, "snack_enabled");
                put(MealCategory.DINNER, "dinner_enabled");
                put(MealCategory.EVENING_SNACK, "evening_snack_enabled");
                break;
            default:
                put(MealCategory.BREAKFAST, "breakfast_text");
                put(MealCategory.MORNING_SNACK, "morning_snack_text");
                put(MealCategory.LUNCH, "lunch_text");
                put(MealCategory.SNACK, "snack_text");
                put(MealCategory.DINNER, "dinner_text");
                put(MealCategory.EVENING_SNACK, "evening_snack_text");
                break;
        }
    }
}
