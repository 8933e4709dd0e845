package app.tiles;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.coach.DayTilesFragment;
import app.meal.details.MealDetailsFragment2;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

import meal.Meal2;
import meal.MealCategory;

/**
 * Click handler of one meal tile: opens the meal details of the tile's slot (meal group), on the
 * tapped meal or as a new meal when the slot is empty.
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
        Bundle args = new Bundle();
        args.putLong("Date", fragment.dateMillis);
        args.putLong("MEAL_ID", slotId);
        args.putInt("MealType", category.value);
        if (meal != null) {
            args.putLong("MealId", meal.getId());
        } else {
            args.putBoolean("NewMeal", true);
        }
        MealDetailsFragment2 details = new MealDetailsFragment2();
        details.setArguments(args);
        details.mealController = fragment;
        ((MainActivity) activity).showFragment(details);
    }
}
