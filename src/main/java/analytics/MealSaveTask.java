/*
 * Sends one "Meal_Saved" Flurry event whose parameters describe the saved meal. The constructor
 * captures the values, so they can be logged later on any thread.
 */
package analytics;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Logs the nutrition of a saved meal: its category, the five portions, the drink and the heart
 * score.
 */
public final class MealSaveTask implements Runnable {
    /**
     * Every field is final, which fixes the logged values at construction.
     */
    public final String category;
    public final int vegetables;
    public final int carbs;
    public final int protein;
    public final int sugars;
    public final int fruits;
    public final String drink;
    public final int score;

    public MealSaveTask(String category, int vegetables, int carbs, int protein, int sugars, int fruits, String drink, int score) {
        this.category = category;
        this.vegetables = vegetables;
        this.carbs = carbs;
        this.protein = protein;
        this.sugars = sugars;
        this.fruits = fruits;
        this.drink = drink;
        this.score = score;
    }

    @Override
    public final void run() {
        // Flurry parameters map strings to strings, so each int portion and the score are turned
        // into text, for example 3 becomes "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("Category", category);
        params.put("Vegetables", String.valueOf(vegetables));
        params.put("Carbs", String.valueOf(carbs));
        params.put("Protein", String.valueOf(protein));
        params.put("Sugars", String.valueOf(sugars));
        params.put("Fruits", String.valueOf(fruits));
        params.put("Drink", drink);
        params.put("Score", String.valueOf(score));
        // The event is sent only when run() is called, as one map with eight keys.
        FlurryAgent.logEvent("Meal_Saved", params);
    }
}
