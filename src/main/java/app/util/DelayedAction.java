package app.util;

import app.meal.details.MealDetailsFragment2;
import app.meal.details.PanelMode;

/**
 * Posted when the meal screen resumes after a photo was taken (kind 17): the rating panel of the
 * new photo is opened.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final MealDetailsFragment2 fragment;

    public DelayedAction(int kind, MealDetailsFragment2 fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MealDetailsFragment2 fragment = this.fragment;
        // The view may be gone by the time the post runs.
        if (fragment.drawerLayout != null && fragment.mealPagerAdapter != null
                && fragment.mealPagerAdapter.getCount() > 0) {
            fragment.openTab(PanelMode.RATE);
        }
    }
}
