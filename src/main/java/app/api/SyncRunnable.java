/*
 * Runnable that starts a DaySyncTask for one DailyLog, passing the pull flag through and reducing
 * mode to either 0 or 1.
 */
package app.api;

import fi.telretix.shye.controllers.database_controller.DaySyncTask;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import meal.DailyLog;

public final class SyncRunnable implements Runnable {
    public final DailyLog target;
    public final boolean allowPull;
    public final int mode;
    
    public SyncRunnable(DailyLog day, boolean allowPull, int mode) {
        this.mode = mode;
        this.target = day;
        this.allowPull = allowPull;
    }
    
    @Override
    public final void run() {
        int mode = this.mode;
        DailyLog target = this.target;
        boolean allowPull = this.allowPull;
        // Mode 0 is passed on as 0. Any other value, such as 2 or -1, becomes 1.
        switch (mode) {
            case 0:
                DatabaseController.getInstance();
                // execute() queues the AsyncTask, so run() returns before the sync has finished.
                new DaySyncTask(target, Boolean.valueOf(allowPull), 0).execute(new Void[0]);
                return;
            default:
                DatabaseController.getInstance();
                new DaySyncTask(target, allowPull, 1).execute(new Void[0]);
                return;
        }
    }
}
