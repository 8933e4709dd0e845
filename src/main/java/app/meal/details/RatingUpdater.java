/*
 * Sets a meal card's heart rating on whatever thread runs it. Mode 0 shows the draft's rating for
 * the meal's category, and every other mode resets the rating to -1, the empty value onCreateView
 * also sets. Each case does nothing once the indicator is null, as it is after onDestroy.
 */
package app.meal.details;

import fi.telretix.shye.view.HeartRatingIndicator;

public final class RatingUpdater implements Runnable {

    public final MealDetailsFragment owner;
    public final int mode;

    public RatingUpdater(MealDetailsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MealDetailsFragment m = owner;
                if (m.heartRating != null) {
                    // mealDraft and meal must both be set before mode 0 runs, because neither is
                    // null-checked.
                    m.heartRating.setRating(m.mealDraft.getRating(m.meal.category));
                }
                return;
            case 1:
                m = owner;
                if (m.heartRating != null) {
                    m.heartRating.setRating(-1);
                }
                return;
            default:
                m = owner;
                if (m.heartRating != null) {
                    m.heartRating.setRating(-1);
                }
        }
    }
}
