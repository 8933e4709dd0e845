package app.ui3;

import app.ui.tracker.DrinkIconViewHolder;

/**
 * Listener of the drink tracker's glasses (DrinkAdapter mode 0): told which glass was tapped.
 */
public interface DiaryPresenter {
    void spreadDrinks(DrinkIconViewHolder holder);
}
