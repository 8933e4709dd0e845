/*
 * Collects every meal of one Day. The Day's items are sorted, and each item is used as a meal
 * group id. The loaded meals are joined into one list that replaces controller.allMeals.
 */
package work;

import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.Day;

import java.util.ArrayList;
import java.util.List;

/**
 * Database work run through DatabaseController.runAndWait. Kind 29: the meals of one Day (all of
 * its meal groups, in the Day's order) into controller.allMeals.
 */
public final class DatabaseTask implements Runnable {
    public final DatabaseController controller;
    public final int kind;
    public final Object payload;

    public DatabaseTask(DatabaseController controller, int kind, Object payload) {
        this.controller = controller;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                Day day = (Day) payload;
                ArrayList meals = new ArrayList();
                if (day != null) {
                    // Sorting first makes the collected meals follow the Day's order.
                    day.sortItems();
                    // Iterates over a copy of items, so the loop reads a fixed snapshot; each item
                    // must be a Long, or the cast throws.
                    for (Object id : new ArrayList(day.items)) {
                        List groupMeals = controller.loadAll((Long) id);
                        if (groupMeals != null) {
                            meals.addAll(groupMeals);
                        }
                    }
                }
                // A null Day leaves an empty list here, not null.
                controller.allMeals = meals;
                return;
            }
        }
    }
}
