package tasks;

import fi.telretix.shye.controllers.database_controller.DatabaseController;

/**
 * Loads a daily log by day and month only (kind 1), into the controller's dailyLog. PdfExporter
 * uses it for logs of early 2023 that were stored before the year was kept.
 */
public final class DailyLogLoadTask implements Runnable {
    public final DatabaseController controller;
    public final int day;
    public final int month;
    public final int kind;

    public DailyLogLoadTask(DatabaseController controller, int day, int month, int kind) {
        this.controller = controller;
        this.day = day;
        this.month = month;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Queries use the static DatabaseController.database, which must be set.
        controller.dailyLog = DatabaseController.database.mealGroupDao().findByDayAndMonth(day, month);
    }
}
