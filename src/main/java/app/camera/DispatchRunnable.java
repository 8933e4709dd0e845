/*
 * Runs one of several UI or config tasks, chosen by the integer kind given at construction, so a
 * single Runnable class can be posted to handlers and executors for unrelated jobs. Each kind
 * reads target, first and second as different types, and the casts in run() throw
 * ClassCastException if a caller pairs a kind with the wrong objects. Kinds 17 and 18 hand further
 * work to separate DispatchRunnable instances from the app.functions package, posted with a delay
 * or to the fragment's executors.
 */
package app.camera;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import app.coach.CoachUpdateRunnable;
import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import app.databinding.MealTrackerBinding;
import app.viewmodels.MealSlot;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.RemoteConfigCallback;
import app.ui.StringFormatter;

import com.google.android.gms.common.f_2;
import com.google.android.gms.tasks.Task;

import fi.telretix.shye.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import meal.Meal2;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); 17 to 20 have their own handling and any other value falls to
     * the logging branch.
     */
    public final int kind;
    /**
     * Its type depends on kind: the activity for 17, the day-tiles fragment for 18 and 19, the
     * remote config for 20, and a String otherwise.
     */
    public final Object target;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int kind, Object target, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        Object target = this.target;
        switch (this.kind) {
            // Moves the today pager to the page for a date held as text, then refreshes the menu
            // and schedules follow-up work.
            case 17: {
                MainActivity mainActivity = (MainActivity) target;
                TodayFragment todayFragment = (TodayFragment) first;
                String dateText = (String) second;
                MainActivity activity = MainActivity.instance;
                // With no fragment nothing happens, not even the menu refresh.
                if (todayFragment != null) {
                    try {
                        // Fixed substrings 0-4, 5-7 and 8-10 are read as year, month and day, so
                        // the text must have one separator character between fields; a shorter or
                        // non-numeric string throws and lands in the catch below.
                        int year = Integer.parseInt(dateText.substring(0, 4));
                        int month = Integer.parseInt(dateText.substring(5, 7));
                        int day = Integer.parseInt(dateText.substring(8, 10));
                        LocalDate date = new LocalDate(year, month, day);
                        // firstDate is the day shown at minPage and startDate the day at page 0;
                        // only dates between them map to a page.
                        LocalDate firstDate = new LocalDate(TodayFragment.dayToMillis(todayFragment.minPage));
                        LocalDate startDate = new LocalDate(TodayFragment.dayToMillis(0));
                        if (date.isBefore(startDate)) {
                            todayFragment.pager.setCurrentItem(TodayFragment.centerPage);
                        } else if (date.isAfter(firstDate)) {
                            todayFragment.pager.setCurrentItem(TodayFragment.centerPage);
                        } else {
                            // Pages count back from minPage one per day, so a date three days
                            // before firstDate selects page minPage - 3, with smooth scrolling.
                            todayFragment.pager.setCurrentItem(todayFragment.minPage - Days.daysBetween(date, firstDate).getDays(), true);
                        }
                    } catch (Exception e) {
                        // Any parse or range failure, including a null string or an invalid
                        // calendar date, falls back to the centre page.
                        todayFragment.pager.setCurrentItem(TodayFragment.centerPage);
                    }
                    mainActivity.getDelegate().invalidateOptionsMenu();
                    // new Handler() binds to the calling thread's Looper, so the kind-18 task runs
                    // on that thread 800 ms later.
                    new Handler().postDelayed(new app.functions.DispatchRunnable(18, todayFragment), 800);
                    return;
                }
                return;
            }
            // Stores each slot's meals in the fragment's map and pushes tile updates for the first
            // two meals of each slot.
            case 18: {
                DayTilesFragment dayTilesFragment = (DayTilesFragment) target;
                List entries = (List) first;
                MealTrackerBinding mealTrackerBinding = (MealTrackerBinding) second;
                int rowCount = DayTilesFragment.DEFAULT_ROW_COUNT;
                // The loop walks a copy taken now, so it sees the entries as they were when it
                // started.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(entries);
                for (MealSlot mealEntry : (ArrayList<MealSlot>) arrayList) {
                    if (dayTilesFragment.mealsById.containsKey(Long.valueOf(mealEntry.mealId))) {
                        dayTilesFragment.mealsById.remove(Long.valueOf(mealEntry.mealId));
                    }
                    dayTilesFragment.mealsById.put(Long.valueOf(mealEntry.mealId), mealEntry.meals);
                    // Reads back the list just stored, which is the same as mealEntry.meals; a
                    // null or empty list posts no tile update.
                    List meals = (List) dayTilesFragment.mealsById.get(Long.valueOf(mealEntry.mealId));
                    if (meals != null && meals.size() != 0) {
                        Meal2 firstMeal = (Meal2) meals.get(0);
                        dayTilesFragment.executorHolder.mainThread.execute(new CoachUpdateRunnable(dayTilesFragment, DayTilesFragment.getTileBinding(firstMeal.category, mealTrackerBinding), firstMeal, 0));
                    }
                    // Only indexes 0 and 1 reach a tile; meals after the second are kept in the
                    // map but not shown here.
                    if (meals != null && meals.size() > 1) {
                        Meal2 secondMeal = (Meal2) meals.get(1);
                        dayTilesFragment.executorHolder.mainThread.execute(new CoachUpdateRunnable(dayTilesFragment, DayTilesFragment.getTileBinding(secondMeal.category, mealTrackerBinding), secondMeal, 1));
                    }
                    // Posted once per slot, not once per batch, and on the background executor
                    // rather than the main thread.
                    dayTilesFragment.executorHolder.executor.execute(new app.functions.DispatchRunnable(25, mealTrackerBinding));
                }
                return;
            }
            // Shows the day's notes and water count; null or empty notes clear the field.
            case 19: {
                DayTilesFragment dayTilesFragment = (DayTilesFragment) target;
                String notes = (String) first;
                Integer num = (Integer) second;
                int rowCount = DayTilesFragment.DEFAULT_ROW_COUNT;
                if (notes == null || notes.isEmpty()) {
                    if (dayTilesFragment.dailyNotesEditText != null) {
                        dayTilesFragment.dailyNotesEditText.setText("");
                    }
                } else {
                    TextView textView = dayTilesFragment.dailyNotesEditText;
                    if (textView != null) {
                        textView.setText(notes);
                    }
                }
                // Only the null case writes waterGoalMl, setting it and the adapter to 1; a
                // non-null count updates the adapter alone and leaves waterGoalMl as it was.
                if (num == null) {
                    dayTilesFragment.waterGoalMl = 1;
                    if (dayTilesFragment.waterAdapter != null) {
                        dayTilesFragment.waterAdapter.setWaterCount(1);
                        return;
                    }
                    return;
                } else if (dayTilesFragment.waterAdapter != null) {
                    dayTilesFragment.waterAdapter.setWaterCount(num);
                    return;
                } else {
                    return;
                }
            }
            // Fetches a config value synchronously on whichever thread runs this task.
            case 20: {
                RemoteConfig remoteConfig = (RemoteConfig) target;
                String key = (String) first;
                RemoteConfigCallback remoteConfigCallback = (RemoteConfigCallback) second;
                try {
                    // onSuccess sits inside the try, so an exception thrown by the callback itself
                    // is also passed to onError.
                    remoteConfigCallback.onSuccess(remoteConfig.fetch(key));
                    return;
                } catch (Exception e) {
                    remoteConfigCallback.onError(e);
                    return;
                }
            }
            default:
                // For every other kind all three objects must be Strings or null, or the casts
                // throw before anything is logged.
                UrlJoiner.log("Error", ((String) target) + ", " + ((String) first) + ", " + ((String) second));
                return;
        }
    }
}
