/*
 * Builds the Day for a timestamp and repairs it until it holds exactly six distinct, nonzero
 * meal-group ids. loadDay first asks DayLookup, then runs DayLoader on a single-use executor and
 * waits for it, so the Day it leaves in the day field is ready to check. If the count, zero or
 * duplicate checks fail, missing groups are created through RepositoryTask at each MealCategory's
 * default reminder time, and ids past the sixth are handed to IdTask and dropped, repeating until
 * six remain. The day and lastInsertedId fields carry results back from those worker tasks.
 */
package meal.repository;

import android.util.Log;

import tasks.RepositoryTask;

import analytics.DateUtils2;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.Day;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.IdTask;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import analytics.crash.CrashReporter;

import meal.Meal2;
import meal.MealCategory;
import meal.MealGroup;

import reminder.DayLookup;
import reminder.ReminderStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class DayRepository {
    /**
     * Declared volatile so a write from one thread is seen by others.
     */
    public static volatile DayRepository instance;
    /**
     * Written by DayLoader on a worker thread and read by loadDay only after that thread's
     * executor has terminated.
     */
    public Day day;
    /**
     * loadDay reads this after each RepositoryTask finishes and appends it to the day's items as
     * the id of the new group.
     */
    public long lastInsertedId;
    public final DatabaseController mealStore;
    public final ShyeDatabase database;

    public DayRepository() {
        this.database = ShyeDatabase.getInstance(ShyeApplication.instance);
        this.mealStore = DatabaseController.getInstance(ShyeApplication.instance);
    }


    /**
     * Returns the DayLookup result when it is non-null; otherwise the returned Day is also left in
     * the day field.
     */
    public final Day loadDay(long dayTimestamp) {
        Day cachedDay = DayLookup.getDay(dayTimestamp);
        if (cachedDay != null) { return cachedDay; }
        ArrayList itemsList = new ArrayList();
        long start = DateUtils2.startOfDayMillis(dayTimestamp);
        // The window ends one millisecond before the next local midnight, so for a day starting at
        // 00:00 it runs up to 23:59:59.999 in the default zone.
        DateTime endOfDay = new DateTime(dayTimestamp, DateTimeZone.getDefault()).withTimeAtStartOfDay().plusDays(1);
        long end = endOfDay.minusMillis(1).getMillis();
        Runnable dayloader = new meal.repository.DayLoader(this, new meal.repository.RepositoryRef(this), start, end);
        ExecutorService threadManager = Executors.newCachedThreadPool();
        threadManager.execute(dayloader);
        // shutdown followed by an unbounded awaitTermination blocks this thread until DayLoader
        // has finished, making the load synchronous.
        threadManager.shutdown();
        try {
            threadManager.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // When day is null, itemsList stays the empty list created above; otherwise it is the same
        // list object as day.items, so later edits to one change the other.
        if (this.day == null) {
            this.day = new Day();
        } else {
            this.day.sortItems();
            itemsList = this.day.items;
        }
        this.day.sortItems();
        List currentDayItems = this.day.items;
        // A day is valid only with six items, no 0L and no duplicates; for example [1, 2, 3, 4, 5,
        // 0] fails on the zero.
        boolean sixElements =  currentDayItems.size() == 6;
        boolean containsNull = currentDayItems.contains(0L);
        boolean containsDuplicates = new HashSet(currentDayItems).size() < currentDayItems.size();
        boolean correctDay = false;
        if (sixElements) {
            if (!containsNull) {
                if (!containsDuplicates) {
                    correctDay = true;
                }
            }
        }
        if (!correctDay) {
            while (true) {
                // 0L cannot narrow to the int index overload, so it is boxed and remove(Object)
                // deletes one Long zero per pass; the loop runs until none remain.
                itemsList.remove(0L);
                if (!itemsList.contains(0L)) { break; }
            }
            boolean duplicatesInList = new HashSet(itemsList).size() < itemsList.size();
            if (duplicatesInList) {
                itemsList = this.day.items = Day.distinctSorted(itemsList);
            }
            long newDayStart = DateUtils2.startOfDayMillis(dayTimestamp);
            if (this.day == null) {
                this.day = new Day();
            }
            // Repeats the add and trim passes until exactly six ids remain.
            do {
                int i = 0;
                MealCategory[] meals = MealCategory.values();
                for (int size = meals.length; i < size; i++) {
                    MealCategory meal = meals[i];
                    // Categories are visited in declaration order, and one group is created per
                    // category only while fewer than six ids are held.
                    boolean listTooSmall = itemsList.size() < 6;
                    if ((listTooSmall)) {
                        MealGroup mealGroup = new MealGroup();
                        long mealDefaultTime = DateUtils2.parseTimeMillis((String) ReminderStore.defaultTimes.get(meal));
                        // The new group's time is the day start plus the category's default time
                        // parsed from ReminderStore, for example midnight plus a parsed 8:00 gives
                        // 08:00 that day.
                        long tzTime = newDayStart + mealDefaultTime;
                        ExecutorService threadPool = Executors.newCachedThreadPool();
                        threadPool.execute(new RepositoryTask(this, mealGroup, tzTime, 1));
                        // The task is awaited so that lastInsertedId holds its result before it is
                        // read below.
                        threadPool.shutdown();
                        try {
                            threadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        long lastInserted = this.lastInsertedId;
                        Day currentDay = this.day;
                        Long lastInsertedId = Long.valueOf(lastInserted);
                        if (currentDay.items.size() < 6) {
                            currentDay.items.add(lastInsertedId);
                            currentDay.sortItems();
                            int currentItemIndex = 0;
                            while (currentItemIndex < currentDay.items.size()) {
                                Object dayQuery = currentDay.items.get(currentItemIndex);
                                boolean isZero = ((Long)dayQuery).longValue() == 0L;
                                if ((isZero)) {
                                    currentDay.items.remove(currentItemIndex);
                                }
                                currentItemIndex++;
                            }
                            // Zero ids are removed and the list passes through distinctSorted, so
                            // an id already present does not count toward the six.
                            currentDay.items = Day.distinctSorted(currentDay.items);
                        }
                        this.day.sortItems();
                        itemsList = this.day.items;
                        Object[] itemSize = new Object[]{Integer.valueOf(itemsList.size()), DateUtils2.dateFormat.format(new Date(newDayStart)), new Date(tzTime)};
                        String formatString = "repairDay: incorrect amount (%s) of mealgroups for day %s with timestamp %s";
                        // Logged after every group added during repair, with the current count,
                        // the formatted day and the group's time.
                        Log.e("Repo", String.format(formatString, itemSize));

                    }
                }
                // Ids are sorted ascending and every one from index 6 upward is treated as
                // surplus.
                boolean atSixItems = itemsList.size() > 6;
                if ((atSixItems)) {
                    Object[] strFormat = new Object[]{DateUtils2.dateFormat.format(new Date(newDayStart))};
                    Log.e("Repo", String.format("repairDay: %s too many mealGroups in one day", strFormat));
                    Collections.sort(itemsList);
                    for (int i2 = 6; i2 < itemsList.size(); i2++) {
                        long listItem = ((Long)itemsList.get(i2)).longValue();
                        DatabaseController controller = this.mealStore;
                        List allMeals = controller.loadAll(listItem);
                        int j = 0;
                        while (j < ((ArrayList)allMeals).size()) {
                            Meal2 currentMeal = (Meal2)((ArrayList)allMeals).get(j);
                            // Each meal of the surplus group is passed to updateAsync before the
                            // group itself is handed to IdTask.
                            controller.updateAsync(currentMeal);
                            j++;
                        }
                        try {
                            ExecutorService threadPool2 = Executors.newCachedThreadPool();
                            threadPool2.execute(new IdTask(1, listItem, this));
                            // The IdTask pool is shut down without waiting, so that task runs in
                            // the background; a failure to submit it goes to CrashReporter instead
                            // of stopping the repair.
                            threadPool2.shutdown();
                        } catch (Exception deleteError) {
                            CrashReporter.getInstance().recordException(deleteError);
                        }
                        Day currentDay2 = this.day;
                        long itemId = ((Long) itemsList.get(i2)).longValue();
                        for (Object currentItem : currentDay2.items) {
                            long currentItemLong = ((Long) currentItem).longValue();
                            if ((currentItemLong == itemId)) {
                                // The break right after the removal ends the for-each loop before
                                // its iterator advances again, which would otherwise throw
                                // ConcurrentModificationException.
                                currentDay2.items.remove(currentItem);
                                break;
                            }
                        }
                    }
                }
                this.day.sortItems();
                itemsList = this.day.items;
            } while (itemsList.size() != 6);
            this.day = this.day;
        }
        return this.day;
    }





}
