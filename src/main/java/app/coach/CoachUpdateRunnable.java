package app.coach;

import app.databinding.ActionPanelBinding;
import meal.Meal2;

public final class CoachUpdateRunnable implements Runnable {
    public final int action;
    public final Meal2 item;
    public final DayTilesFragment owner;
    public final ActionPanelBinding entry;

    public CoachUpdateRunnable(DayTilesFragment fragment, ActionPanelBinding binding, Meal2 item, int i) {
        this.action = i;
        this.owner = fragment;
        this.entry = binding;
        this.item = item;
    }

    /**
     * With no meal yet, case 0 adds item and attaches its live data even when item is null.
     * Otherwise it only refreshes a non-null item.
     */
    public final void run() {
        int i = this.action;
        Meal2 item = this.item;
        ActionPanelBinding entry = this.entry;
        DayTilesFragment fragment = this.owner;
        switch (i) {
            case 0:
                int i2 = DayTilesFragment.DEFAULT_ROW_COUNT;
                if (!(entry.meal == null)) {
                    if (item != null) {
                        fragment.mealViewModel.refresh(item);
                        return;
                    }
                    return;
                } else {
                    fragment.mealViewModel.addMeal(item);
                    entry.setMeal(fragment.mealViewModel.getMealLiveData(item));
                    return;
                }
            default:
                int i3 = DayTilesFragment.DEFAULT_ROW_COUNT;
                // A second meal is attached only when the first exists and the second does
                // not. Otherwise it falls back to refreshing a non-null item.
                if (entry.secondMeal == null && entry.meal != null) {
                    fragment.mealViewModel.addMeal(item);
                    entry.setSecondMeal(fragment.mealViewModel.getMealLiveData(item));
                }
                else if (item != null) {
                    fragment.mealViewModel.refresh(item);
                }
                return;
        }
    }
}
