package app.drinks;

import app.ui.tracker.DrinkViewHolder;

/**
 * Listener of the drink picker rows (DrinkAdapter mode 1): told which row was tapped.
 */
public interface DrinkClickListener {
    void onDrinkSelected(DrinkViewHolder holder);
}
