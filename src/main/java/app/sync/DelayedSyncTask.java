package app.sync;

import analytics.DateUtils2;

import app.sharing.SaveResultListener;
import app.sharing.TimestampedValue;

import fi.telretix.shye.ShyeApplication;

import java.util.ArrayList;

/**
 * One tick of the application's idle timer, posted by ShyeApplication.scheduleSync. Every listener
 * whose delay the current idle time has reached since the last tick is told once, as a result
 * that was not saved (onSaveResult(false)); while some listener is still waiting, the next tick is
 * scheduled.
 */
public final class DelayedSyncTask implements Runnable {
    public final ShyeApplication application;

    public DelayedSyncTask(ShyeApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        ShyeApplication app = this.application;
        app.syncScheduled = false;
        // startTime is the last user interaction, lastSyncTime the idle time handled so far.
        long idleTime = DateUtils2.currentTimeMillis() - app.startTime;
        long handled = app.lastSyncTime;
        ArrayList<SaveResultListener> due = new ArrayList<>();
        boolean waiting = false;
        for (TimestampedValue entry : app.activityListeners) {
            if (entry.timestamp > idleTime) {
                waiting = true;
            } else if (entry.timestamp > handled) {
                due.add(entry.value);
            }
        }
        app.lastSyncTime = idleTime;
        // Listeners are told after the walk, since they may remove themselves from the list.
        for (SaveResultListener listener : due) {
            listener.onSaveResult(false);
        }
        if (waiting) {
            app.scheduleSync();
        }
    }
}
