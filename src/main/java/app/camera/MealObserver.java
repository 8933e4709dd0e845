package app.camera;

import androidx.lifecycle.Observer;

import java.util.List;

import app.meal.details.MealDetailsFragment;
import app.meal.details.MealDetailsFragment2;
import app.ui.tracker.MealPagerAdapter;
import meal.Meal2;

/**
 * Meal observer whose target depends on kind: 2 is a MealDetailsFragment card watching its meal,
 * any other kind a MealDetailsFragment2 watching the meals of its day.
 */
public final class MealObserver implements Observer {
    public final int kind;
    public final Object target;

    public MealObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 2: {
                MealDetailsFragment fragment = (MealDetailsFragment) target;
                Meal2 meal = (Meal2) value;
                // The card shows the new meal only while its view exists.
                if (meal != null && fragment.timeText != null) {
                    fragment.meal = meal;
                    fragment.updateView(meal);
                }
                return;
            }
            default: {
                MealDetailsFragment2 fragment = (MealDetailsFragment2) target;
                MealPagerAdapter adapter = fragment.mealPagerAdapter;
                if (value == null || adapter == null) {
                    return;
                }
                adapter.meals = (List) value;
                adapter.notifyDataSetChanged();
                fragment.updateAddButton();
            }
        }
    }
}
