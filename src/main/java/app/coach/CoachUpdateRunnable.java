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
     * With no startObserver, case 0 loads item and attaches a day observer even when item is null.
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
                if (!(entry.startObserver == null)) {
                    if (item != null) {
                        fragment.mealViewModel.refresh(item);
                        return;
                    }
                    return;
                } else {
                    fragment.mealViewModel.load(item);
                    entry.setDayObserver(fragment.mealViewModel.createObserver(item));
                    return;
                }
            default:
                int i3 = DayTilesFragment.DEFAULT_ROW_COUNT;
                // A week observer is attached only when startObserver exists and stopObserver does
                // not. Otherwise it falls back to refreshing a non-null item.
                if (entry.stopObserver == null && entry.startObserver != null) {
                    fragment.mealViewModel.load(item);
                    entry.setWeekObserver(fragment.mealViewModel.createObserver(item));
                }
                else if (item != null) {
                    fragment.mealViewModel.refresh(item);
                }
                return;
        }
    }
}
