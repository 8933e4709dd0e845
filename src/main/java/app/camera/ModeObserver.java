package app.camera;

import androidx.lifecycle.Observer;

import app.meal.details.NutritionFragment;
import meal.MealDraft;

/**
 * Observer of the nutrition view model's meal draft (kind 3): the fragment takes the new draft
 * and refreshes its drink icon and heart rating.
 */
public final class ModeObserver implements Observer {
    public final int kind;
    public final NutritionFragment fragment;

    public ModeObserver(int kind, NutritionFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        MealDraft draft = (MealDraft) value;
        NutritionFragment fragment = this.fragment;
        // Nothing to show once the view is gone or when no draft is loaded.
        if (draft == null || fragment.heartRatingIndicator == null) {
            return;
        }
        fragment.nutrition = draft;
        fragment.updateDrinkIcon();
        // Same rule as when the view is built: only draft status 1 or 3 has a rating.
        if (draft.getStatus() == 1 || draft.getStatus() == 3) {
            fragment.heartRatingIndicator.setRating(draft.getRating(fragment.meal.category));
        } else {
            fragment.heartRatingIndicator.setRating(-1);
        }
    }
}
