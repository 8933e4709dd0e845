package fi.telretix.shye.controllers.database_controller;

/**
 * Reads the DailyLog of one date into controller.dailyLog, or null when none is stored.
 */
public final class DailyLogLoader implements Runnable {
    public final DatabaseController controller;
    public final int day;
    public final int month;
    public final int year;

    public DailyLogLoader(DatabaseController controller, int day, int month, int year) {
        this.controller = controller;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    @Override
    public final void run() {
        this.controller.dailyLog = DatabaseController.database.mealGroupDao().findByDate(this.day, this.month, this.year);
    }
}
