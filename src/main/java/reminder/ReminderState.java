/*
 * Immutable bundle of a context, a Meal2 store, a timestamp and a MealGroup formatter, so these
 * can be passed around as one object.
 */
package reminder;

import android.content.Context;

import meal.Meal2;
import meal.MealGroup;

import androidx.fragment.app.FragmentActivity;

public final class ReminderState {
    public final Context context;
    public final long stamp;
    public final MealGroup formatter;
    public final Meal2 store;

    public ReminderState(FragmentActivity context, Meal2 store, long stamp, MealGroup formatter) {
        this.context = context;
        this.store = store;
        this.stamp = stamp;
        this.formatter = formatter;
    }
}
