/*
 * Observes a drink list for one DayTilesFragment in one of two modes. Kind 0 hands the list and
 * the fragment binding to the fragment's executor as DispatchRunnable code 18. Any other kind
 * stores the list in drinksViewModel.entries and, when the drink adapter exists, rebuilds its
 * grid. Each entry is placed at its own position in rows of six EMPTY tiles, and all-empty rows at
 * the end are trimmed. The adapter's list is then replaced and redrawn before the drink buttons
 * are updated.
 */
package app.coach;

import androidx.lifecycle.Observer;

import app.ui.tracker.DrinkAdapter;
import app.databinding.MealTrackerBinding;
import app.camera.DispatchRunnable;
import meal.DrinkEntry;
import meal.DrinkType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DrinkListObserver implements Observer {
    public final int kind;
    public final DayTilesFragment owner;

    public DrinkListObserver(DayTilesFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        int i = this.kind;
        DayTilesFragment fragment = this.owner;
        switch (i) {
            case 0:
                List<DrinkEntry> entries = (List) value;
                MealTrackerBinding binding = fragment.binding;
                fragment.executorHolder.executor.execute(new DispatchRunnable(18, fragment, entries, binding));
                return;
            default:
                List<DrinkEntry> l = (List) value;
                fragment.drinksViewModel.entries.setValue(l);

                DrinkAdapter drinkAdapter = fragment.drinkAdapter;
                if (drinkAdapter != null) {
                    // The grid starts with one row. Collections.nCopies repeats a single EMPTY
                    // entry, so the padding slots of one block share one object.
                    ArrayList arrayList = new ArrayList(Collections.nCopies(6, new DrinkEntry(DrinkType.EMPTY)));
                    Iterator<DrinkEntry> it = l.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            // Drop trailing rows of six that are entirely empty, always keeping the first row.
                            int i2 = arrayList.size() - 1;
                            // Example: one entry at position 7 grows the grid to 12, and the check
                            // of indices 11 down to 6 finds it and stops, keeping both rows. With
                            // no entries the size is 6 and this loop never runs.
                            while (i2 >= 6) {
                                boolean allEmpty = true;
                                for (int j = 0; j < 6; j++) {
                                    if (((DrinkEntry) arrayList.get(i2 - j)).type != DrinkType.EMPTY) {
                                        allEmpty = false;
                                        break;
                                    }
                                }
                                if (!allEmpty) {
                                    break;
                                }
                                arrayList.subList((i2 - 6) + 1, i2 + 1).clear();
                                i2 -= 6;
                            }

                            // The adapter's list is cleared and refilled in place, then fully
                            // redrawn, since rows may have been both added and removed.
                            drinkAdapter.items.clear();
                            drinkAdapter.items.addAll(arrayList);
                            drinkAdapter.notifyDataSetChanged();

                            ((DayTilesFragment) drinkAdapter.listener).updateDrinkButtons();
                            return;
                        }
                        else {
                            DrinkEntry drinkEntry = it.next();
                            int i3 = drinkEntry.position;
                            // Rows of six are added until the position fits: position 13 in a
                            // 6-slot grid adds two rows, giving 18. A later entry at the same
                            // position replaces an earlier one, and a negative position makes set
                            // throw.
                            while (arrayList.size() <= i3) {
                                arrayList.addAll(new ArrayList<>(Collections.nCopies(6, new DrinkEntry(DrinkType.EMPTY))));
                            }
                            arrayList.set(i3, drinkEntry);
                        }
                    }
                }
                return;
        }
    }
}
