package app.tiles;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.coach.DayTilesFragment;
import app.meal.details.MealDetailsFragment2;

import fi.telretix.shye.CameraXActivity;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

import meal.Meal2;
import meal.MealCategory;

/**
 * Click handler of one meal tile: opens the meal details of the tile's slot (meal group) on the
 * tapped meal. An empty slot gets a new meal, and the camera screen takes its photo; it then opens
 * the new meal's details, or deletes the meal when closed without a photo (ALLOW_DELETE).
 */
public final class MealTileHandler {
    public final DatabaseController databaseController;
    public final DayTilesFragment fragment;
    public final FragmentActivity activity;
    public MealCategory category;
    public long slotId;

    public MealTileHandler(DatabaseController databaseController, DayTilesFragment fragment, FragmentActivity activity) {
        this.databaseController = databaseController;
        this.fragment = fragment;
        this.activity = activity;
    }

    public final void openMeal(Meal2 meal) {
        if (meal == null) {
            long newMealId = databaseController.insert(category, fragment.dateMillis, slotId);
            Intent intent = new Intent(activity, CameraXActivity.class);
            intent.putExtra("MealId", newMealId);
            intent.putExtra("MEAL_ID", slotId);
            intent.putExtra("LAST_ADDED_MEAL_ID", newMealId);
            intent.putExtra("startTime", fragment.dateMillis);
            intent.putExtra("ALLOW_DELETE", true);
            activity.startActivity(intent);
            return;
        }
        Bundle args = new Bundle();
        args.putLong("Date", fragment.dateMillis);
        args.putLong("MEAL_ID", slotId);
        args.putInt("MealType", category.value);
        args.putLong("MealId", meal.getId());
        MealDetailsFragment2 details = new MealDetailsFragment2();
        details.setArguments(args);
        details.mealController = fragment;
        ((MainActivity) activity).showFragment(details);
    }
}
