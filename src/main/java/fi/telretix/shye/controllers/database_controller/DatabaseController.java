/*
 * Gives the app blocking reads and queued writes on the meal database, and records the first-usage
 * stamp in private preferences. Each read builds a task that is handed this controller, runs it
 * with runAndWait, and then returns one of the controller's result fields, such as timestamps,
 * dayMeals or lastInsertedId, as the task left it. Writes go to the executor's thread and return
 * at once. buildWeek combines loadTimestamps and loadDay, and getInstance keeps one controller on
 * the application object.
 */
package fi.telretix.shye.controllers.database_controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.Week;
import com.google.android.gms.common.f_2;

import analytics.DateUtils2;

import meal.DailyLog;
import meal.Meal2;
import meal.MealCategory;
import meal.MealDraft;
import meal.MealGroup;
import meal.ChatNote;

import app.functions.DispatchRunnable;

import jobs.MealInsertTask;

import app.meal.details.MealDetailsFragment2;

import runners.IndexedTask;

import app.network.MultipartBuilder;

import fi.telretix.shye.ShyeApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDateTime;

public final class DatabaseController {
    public static ShyeDatabase database;
    public final MultipartBuilder executor;
    /**
     * These fields work as return slots: a method hands this controller to a task and reads the
     * slot after runAndWait returns.
     */
    public long lastInsertedId;
    public long lastUpdatedId;
    public long[] timestamps;
    public List dayMeals;
    public Meal2 loadedMeal;
    public DailyLog dailyLog;
    public ArrayList allMeals;
    public ArrayList recentMeals;
    public ChatNote chatNote;
    public MealDraft draft;
    public final ShyeApplication app;
    public MealGroup mealGroup;
    public final MealFactory repository;

    public final ArrayList pending;

    public DatabaseController(Context context) {
        this.pending = new ArrayList();
        new LinkedList();
        new LinkedList();
        this.app = ShyeApplication.from(context);
        this.repository = new MealFactory(context);
        this.executor = new MultipartBuilder(14);
        database = ShyeDatabase.getInstance(context);
        f_2 preferences = f_2.b(context);
        SharedPreferences settings = preferences.a.getSharedPreferences("shye_profile_settings", android.content.Context.MODE_PRIVATE);
        long firstUsage = settings.getLong("first_usage_stamp", 0L);
        // Store the first usage time once: the first stored stamp if there is one, otherwise now
        if (firstUsage == 0L) {
            // Runs before the length check so that timestamps is set by then, and the array must
            // not be null. The first entry is used as it stands, without the sort that
            // getFirstUsageStamp applies.
            this.runAndWait(new DispatchRunnable(20, this));
            if (this.timestamps.length > 0) {
                preferences.s("first_usage_stamp", this.timestamps[0]);
            } else {
                preferences.s("first_usage_stamp", DateUtils2.currentTimeMillis());
            }
        }

    }

    public static DatabaseController getInstance() {
        ShyeApplication application = ShyeApplication.from(ShyeApplication.instance);
        // Created on the first call and cached on the application object; it is built from the
        // application, not from the caller's context.
        if (application.databaseController == null) {
            application.databaseController = new DatabaseController(application);
        }

        return application.databaseController;
    }

    public static DatabaseController getInstance(Context context) {
        ShyeApplication application = ShyeApplication.from(context);
        // Same caching, reached through the given context; the controller is still built from the
        // application that the context resolves to.
        if (application.databaseController == null) {
            application.databaseController = new DatabaseController(application);
        }

        return application.databaseController;
    }

    public final long insert(MealCategory category, long timestamp, Long value) {
        Meal2 meal = this.repository.mealTimeFor(timestamp, category);
        meal.timestamp = timestamp;
        MealDraft settings = this.repository.currentMealSettings;
        // Unboxing throws NullPointerException for a null value before the insert task runs.
        long longValue = value;
        this.runAndWait(new MealInsertTask(this, meal, settings, longValue));
        return this.lastInsertedId;
    }

    // Runs the task on its own thread and blocks until it has finished
    public final void runAndWait(Runnable runnable) {
        // A fresh pool per call, so blocking calls never wait in a shared queue, neither behind
        // each other nor behind the executor's writes.
        ExecutorService service = Executors.newCachedThreadPool();
        service.execute(runnable);
        // shutdown must come before the wait: isTerminated turns true only after shutdown once the
        // task ends, so without it the loop below never exits.
        service.shutdown();

        boolean interrupted = false;
        // The calling thread stays blocked for the task's whole run, including when it is the main
        // thread.
        while (!service.isTerminated()) {
            try {
                // Long.MAX_VALUE nanoseconds is about 292 years, so this waits without a practical
                // limit. If interrupted, it keeps waiting until the task has set its result field,
                // then restores the interrupt status.
                service.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }

    }

    public final Meal2 loadFirst(long timestamp) {
        // The third argument selects ReloadTask's operation: loadFirst, loadLast, loadAll and
        // countFor pass 0, 3, 2 and 4.
        this.runAndWait(new ReloadTask(this, timestamp, 0));
        return this.loadedMeal;
    }

    public final Meal2 loadLast(long timestamp) {
        this.runAndWait(new ReloadTask(this, timestamp, 3));
        return this.loadedMeal;
    }

    public final List loadDay(long timestamp) {
        // Inclusive bounds from 00:00:00.000 to 23:59:59.999 on the timestamp's day.
        long dayStart = DateUtils2.withTimeOfDay(0, 0, 0, 0, timestamp);
        long dayEnd = DateUtils2.withTimeOfDay(23, 59, 59, 999, timestamp);
        this.runAndWait(new MealRangeLoader(this, dayStart, dayEnd, 0));
        return this.dayMeals;
    }

    public final List loadAll(long timestamp) {
        this.runAndWait(new ReloadTask(this, timestamp, 2));
        return this.allMeals;
    }

    public final int countFor(Meal2 meal) {
        this.runAndWait(new ReloadTask(this, meal.id, 4));
        MealDraft current = this.draft;
        if (current == null) {
            return 0;
        } else {
            // Only draft status 1 or 3 yields a rating; no draft, or any other status such as 2,
            // returns 0.
            if (current.getStatus() != 1 && this.draft.getStatus() != 3) {
                return 0;
            } else {
                MealDraft loaded = this.draft;
                MealCategory key = meal.category;
                return loaded.getRating(key);
            }
        }
    }

    /**
     * The sort is done in place on the controller's array: for [300, 100, 200] it returns 100.
     * Without stamps, the stored preference is returned, or 0 if none was stored.
     */
    public final long getFirstUsageStamp() {
        this.runAndWait(new DispatchRunnable(20, this));
        long[] stamps = this.timestamps;
        if (stamps.length > 0) {
            // Sort the array in ascending order
            Arrays.sort(stamps);
            return stamps[0];
        }

        return f_2.b(this.app).a.getSharedPreferences("shye_profile_settings", 0)
                .getLong("first_usage_stamp", 0L);
    }

    public final DailyLog loadByDate(int day, int month, int year) {
        this.runAndWait(new DailyLogLoader(this, day, month, year));
        return this.dailyLog;
    }

    public final Week buildWeek(long timestamp) {
        long weekStart = DateUtils2.startOfWeek(timestamp);
        long weekEnd = DateUtils2.endOfWeek(timestamp);
        Week week = new Week(1);
        this.loadTimestamps(weekStart, weekEnd);
        // recentMeals is read right after loadTimestamps and must be non-null here; each element
        // is cast to Meal2.
        if (!this.recentMeals.isEmpty()) {
            Iterator mealIterator = ((ArrayList) this.recentMeals).iterator();

            while (mealIterator.hasNext()) {
                Meal2 meal = (Meal2) mealIterator.next();
                long mealTime = meal.timestamp;

                DateFormat format = DateUtils2.dateFormat;
                // Joda-Time's ISO day of week runs from 1 for Monday to 7 for Sunday, so week.days
                // needs seven entries, Monday first.
                int dayIndex = (new LocalDateTime(mealTime)).getDayOfWeek();
                // Reloads the meal's whole day, so meals that share a day load it again.
                List dayStamps = loadDay(mealTime);

                // dayIndex is used as 1-based: dayIndex 1 maps to entry 0 of week.days.
                Day day = (Day) week.days.get(dayIndex - 1);
                Iterator stampIterator = ((Iterable) dayStamps).iterator();

                while (stampIterator.hasNext()) {
                    Long stamp = (Long) stampIterator.next();
                    long value = (long) stamp;
                    day.items.add(value);
                    List items = day.items;
                    // Deduplicating after each add keeps a stamp once: [5] plus a repeated 5
                    // becomes [5, 5], then [5]. The cast needs distinctSorted to return an
                    // ArrayList.
                    items = Day.distinctSorted(items);
                    day.items = (ArrayList) items;
                    Collections.sort(day.items);
                }
            }
        }

        return week;
    }

    /**
     * Queues the save on the executor's thread and returns without waiting for it.
     */
    public final void saveAsync(DailyLog log) {
        ((Executor) this.executor.threadExecutor)
                .execute(new DayEntrySaveTask(this, log, 0));
    }

    public final void loadTimestamps(long start, long end) {
        this.runAndWait(new MealRangeLoader(this,
                start,
                end,
                1));
    }

    public final void updateAsync(Meal2 meal) {
        this.executor.threadExecutor.execute(new IndexedTask(this, 19, meal));
    }

    public final void saveAsync(Meal2 meal) {
        // A null meal is ignored: nothing is queued and the flag is left as it is.
        if (meal != null) {
            this.executor.threadExecutor.execute(new MealWriteTask(1, meal));
            // Cleared as soon as the save is queued, before the save itself has run.
            MealDetailsFragment2.mealsLoaded = false;
        }
    }
}
