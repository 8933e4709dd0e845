/*
 * Builds a new Meal2 for a given day and category. As a side effect, it replaces
 * currentMealSettings with a fresh MealDraft holding that category's default portion percentages.
 * mealTimeFor first computes the start of the timestamp's day and creates the meal through
 * newMeal. It then reads the category's clock time from the "shye_time_settings" preferences,
 * falling back to the defaultTimes entry, and sets the meal's timestamp to the start of day plus
 * that time. Both SettingKeyMap tables are looked up with the category as key.
 */
package fi.telretix.shye.controllers.database_controller;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.DateUtils2;

import settings.SettingKeyMap;

import java.util.Date;

import meal.Meal2;
import meal.MealCategory;
import meal.MealCode;
import meal.MealDraft;

public final class MealFactory {
    /**
     * Replaced by every mealTimeFor call that matches a category, so it always holds the draft for
     * the last category built.
     */
    public MealDraft currentMealSettings;
    public final Context context;

    public MealFactory(Context context) {
        this.context = context;
    }

    public static final SettingKeyMap defaultTimes = new SettingKeyMap(1);
    public static final SettingKeyMap preferenceKeys = new SettingKeyMap(2);

    /**
     * Stamped with the current wall-clock time; mealTimeFor then overwrites it with the configured
     * meal time.
     */
    public static Meal2 newMeal() {
        Meal2 meal = new Meal2();
        meal.timestamp = new Date().getTime();

        return meal;
    }

    public final Meal2 mealTimeFor(long timestamp, MealCategory category) {
        Meal2 meal;

        // Start of the given day
        long startOfDay = DateUtils2.withTimeOfDay(
                0,
                0,
                0,
                0,
                timestamp
        );

        // Create the meal and its default settings by category
        MealCode mealCode = MealCode.NONE;
        // Breakfast, morning snack, snack and evening snack get vegetables 0 and protein, carbs,
        // fruit and sugar 25 each. Lunch and dinner get vegetables 50, protein and carbs 25, and
        // fruit and sugar 0. Every case sums to 100 and sets drink to MealCode.NONE and status 0.
        switch (category) {
            case BREAKFAST:
                meal = newMeal();
                meal.category = MealCategory.BREAKFAST;
                currentMealSettings = new MealDraft();
                currentMealSettings.setVegetables(0);

                currentMealSettings.setProtein(25);
                currentMealSettings.setCarbs(25);
                currentMealSettings.setFruit(25);
                currentMealSettings.setSugar(25);
                currentMealSettings.drink = mealCode;
                currentMealSettings.setStatus(0);
                break;
            case MORNING_SNACK:
                meal = newMeal();
                meal.category = MealCategory.MORNING_SNACK;
                currentMealSettings = new MealDraft();
                currentMealSettings.setVegetables(0);

                currentMealSettings.setProtein(25);
                currentMealSettings.setCarbs(25);
                currentMealSettings.setFruit(25);
                currentMealSettings.setSugar(25);
                currentMealSettings.drink = mealCode;
                currentMealSettings.setStatus(0);
                break;
            case LUNCH:
                meal = newMeal();
                meal.category = MealCategory.LUNCH;
                currentMealSettings = new MealDraft();
                currentMealSettings.setVegetables(50);

                currentMealSettings.setProtein(25);
                currentMealSettings.setCarbs(25);
                currentMealSettings.setFruit(0);
                currentMealSettings.setSugar(0);
                currentMealSettings.drink = mealCode;
                currentMealSettings.setStatus(0);
                break;
            case SNACK:
                meal = newMeal();
                meal.category = MealCategory.SNACK;
                currentMealSettings = new MealDraft();
                currentMealSettings.setVegetables(0);
                currentMealSettings.setProtein(25);
                currentMealSettings.setCarbs(25);
                currentMealSettings.setFruit(25);
                currentMealSettings.setSugar(25);
                currentMealSettings.drink = mealCode;
                currentMealSettings.setStatus(0);
                break;
            case DINNER:
                meal = newMeal();
                meal.category = MealCategory.DINNER;
                currentMealSettings = new MealDraft();
                currentMealSettings.setVegetables(50);

                currentMealSettings.setProtein(25);
                currentMealSettings.setCarbs(25);
                currentMealSettings.setFruit(0);
                currentMealSettings.setSugar(0);
                currentMealSettings.drink = mealCode;
                currentMealSettings.setStatus(0);
                break;
            case EVENING_SNACK:
                meal = newMeal();
                meal.category = MealCategory.EVENING_SNACK;
                currentMealSettings = new MealDraft();
                currentMealSettings.setVegetables(0);
                currentMealSettings.setProtein(25);
                currentMealSettings.setCarbs(25);
                currentMealSettings.setFruit(25);
                currentMealSettings.setSugar(25);
                currentMealSettings.drink = mealCode;
                currentMealSettings.setStatus(0);
                break;
            default:
                meal = null;

        }

        String key = (String) preferenceKeys.get(category);
        String defaultTime = (String) defaultTimes.get(category);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = this.context.getSharedPreferences("shye_time_settings", 0);
        String timeString = preferences.getString(key, defaultTime);

        // A dot, a colon or whitespace may separate hours and minutes, so "7.30", "7:30" and "7
        // 30" all split to ["7", "30"]. Only the first two parts are read. A string with no
        // separator throws ArrayIndexOutOfBoundsException, and non-digit parts throw
        // NumberFormatException.
        String[] hourAndMinutes = timeString.split("\\.|:|\\s");

        int h = Integer.parseInt(hourAndMinutes[0]);
        int m = Integer.parseInt(hourAndMinutes[1]);

        // Example: "12:15" gives (12*3600 + 15*60)*1000 = 44,100,000 ms after the start of day.
        // The product is computed in int, which stays in range for hours 0 to 23 and minutes 0 to
        // 59.
        long offset = startOfDay + ((((h * 3600) + (m * 60))) * 1000);
        meal.timestamp = offset;

        return meal;
    }
}
