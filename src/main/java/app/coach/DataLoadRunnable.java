/*
 * Loads the DailyLog for one day from the fragment's dayDatabase into mealConfig, creating and
 * saving an empty log when none exists. It then hands UI updates to the main-thread executor.
 * Nothing happens when fromCache is true or the database is null.
 */
package app.coach;

import app.camera.DispatchRunnable;
import app.network.MultipartBuilder;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import tasks.DailyLogLoadTask;
import meal.DailyLog;


public final class DataLoadRunnable implements Runnable {
    public final int day;
    public final int month;
    public final int year;
    public final DayTilesFragment owner;
    public final MultipartBuilder executors;
    public final boolean fromCache;

    public DataLoadRunnable(DayTilesFragment fragment, boolean fromCache, int day, int month, int year, MultipartBuilder executors) {
        this.owner = fragment;
        this.fromCache = fromCache;
        this.day = day;
        this.month = month;
        this.year = year;
        this.executors = executors;
    }

    public final void run() {
        boolean z = this.fromCache;
        DayTilesFragment fragment = this.owner;
        if (z) {
            int i = DayTilesFragment.DEFAULT_ROW_COUNT;
            return;
        } else if (fragment.dayDatabase != null) {
            int day = this.day;
            int month = this.month;
            int year = this.year;
            // mealConfig is written on the thread running this task before either UI update is
            // queued.
            fragment.mealConfig = fragment.dayDatabase.loadByDate(day, month, year);

            // For the year and months checked, a log missing for the given date is looked up again
            // with a DailyLogLoadTask run through runAndWait. Whatever that leaves in
            // database.dailyLog is taken and, if present, given the requested year.
            if (fragment.mealConfig == null && year == 2023 && month <= 3) {
                DatabaseController database = fragment.dayDatabase;
                database.runAndWait(new DailyLogLoadTask(database, day, month, 1));
                DailyLog log = database.dailyLog;
                fragment.mealConfig = log;
                if (log != null) {
                    log.setYear(year);
                }
            }
            if (fragment.mealConfig == null) {
                // A fresh log has an empty note and zero water. It is saved asynchronously while
                // action 1 of CoachRunnable clears the notes field and water goal on the main
                // thread.
                fragment.mealConfig = new DailyLog(day, month, year, 0);
                fragment.mealConfig.note = "";

                Integer waterAmount = 0;
                if (waterAmount != null) {
                    fragment.mealConfig.water = waterAmount;
                }

                fragment.dayDatabase.saveAsync(fragment.mealConfig);
                this.executors.mainThread.execute(new CoachRunnable(fragment, 1));
            } else {
                // An existing log's note and water go to the main thread through DispatchRunnable
                // code 19.
                this.executors.mainThread.execute(new DispatchRunnable(19, fragment, fragment.mealConfig.getNote(), fragment.mealConfig.getWater()));
            }
        }
    }
}
