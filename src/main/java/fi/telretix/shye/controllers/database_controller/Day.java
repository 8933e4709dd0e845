/*
 * Holds a day's item ids as boxed longs and can cross Android component boundaries as a
 * Parcelable. Only the items list is written to and read from a parcel, so mealGroups is null
 * after unparceling until loadMealGroups runs again. distinctSorted turns raw timestamps into a
 * deduplicated ascending list. loadMealGroups resolves each id through the goal-progress DAO
 * inside the controller's runAndWait.
 */
package fi.telretix.shye.controllers.database_controller;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import meal.MealGroup;

public class Day implements Parcelable {

    public ArrayList items = new ArrayList();

    /**
     * The meal groups whose ids are the items, as loadMealGroups last read them.
     */
    public ArrayList mealGroups;

    /**
     * The elements must be mutually Comparable, which holds when every item is a Long.
     */
    public final void sortItems() {
        Collections.sort(this.items);
    }

    /**
     * Example: [5, 3, 5, 1] gives [1, 3, 5], and an empty list gives an empty list. Every element
     * must be a Long, or the cast throws ClassCastException.
     */
    public static ArrayList distinctSorted(List timestamps) {

        ArrayList newTimestamps = new ArrayList();
        HashSet used = new HashSet();

        for (
                Object timestamp
                : timestamps
        ) {
            if (!used.contains((long) timestamp)) {
                newTimestamps.add((long) timestamp);
                used.add((long) timestamp);
            }
        }

        Collections.sort(newTimestamps);

        return newTimestamps;
    }

    /**
     * Reads the meal group of each item id, on a worker thread as Room requires.
     */
    public final void loadMealGroups() {
        // The groups are built in a fresh list and assigned afterwards, so mealGroups is replaced
        // as a whole. Ids with no stored row are skipped, so the list can be shorter than items.
        ArrayList groups = new ArrayList();
        DatabaseController.getInstance().runAndWait(() -> {
            for (Object id : items) {
                MealGroup group = DatabaseController.database.goalProgressDao().getById((long) id);
                if (group != null) {
                    groups.add(group);
                }
            }
        });
        mealGroups = groups;
    }

    public Day() {

    }
    /**
     * Only items is restored; mealGroups stays null.
     */
    public Day(Parcel in) {
        items = in.readArrayList(Day.class.getClassLoader());
    }

    public static final Creator<Day> CREATOR = new Creator<Day>() {
        @Override
        public Day createFromParcel(Parcel in) {
            return new Day(in);
        }

        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }
}
