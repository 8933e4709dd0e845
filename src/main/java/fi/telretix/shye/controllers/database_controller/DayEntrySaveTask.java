/*
 * Saves one day's DailyLog locally and, when settings and the network allow, schedules a push of
 * it to the server. Kind 0 merges the entry into the stored row for the same day, month and year,
 * or inserts it when there is none. When sync is on and a network is found, kind 0 queues a second
 * instance of itself as kind 1 on the container executor, and that instance starts a DaySyncTask
 * of kind 0. When sync is enabled but there is no network, the stored row is flagged unsynced and
 * the pending-sync setting is set.
 */
package fi.telretix.shye.controllers.database_controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import app.database.MealGroupTableDao;

import fi.telretix.shye.ShyeApplication;

import meal.DailyLog;

import settings.AppSettings;


public final class DayEntrySaveTask implements Runnable {
    /**
     * 0 saves the entry locally; any other value only starts the server push for entry.
     */
    public final int kind;
    public final DatabaseController controller;
    public final DailyLog entry;

    public DayEntrySaveTask(DatabaseController controller, DailyLog entry, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.entry = entry;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MealGroupTableDao dao = DatabaseController.database.mealGroupDao();
                DailyLog log = entry;
                // The stored row, not entry, is the one changed and updated, so the row keeps its
                // own primary key.
                DailyLog existing = dao.findByDate(log.day, log.month, log.getYear());
                if (existing != null) {
                    // goalReview is always copied over. Note and water replace the stored values
                    // only when entry has them, so a null water keeps the water saved earlier.
                    existing.goalReview = entry.goalReview;
                    if (entry.getNote() != null) {
                        String note = entry.getNote();
                        if (note != null) {
                            existing.note = note;
                        }
                    }
                    if (entry.getWater() != null) {
                        Integer water = entry.getWater();
                        if (water != null) {
                            existing.water = water;
                        }
                    }
                    // A push is attempted only when both settings are on. Otherwise the merged row
                    // is saved with synced false.
                    if (AppSettings.isCloudSyncEnabled() && AppSettings.isSyncAllowed()) {
                        boolean connected = false;
                        ConnectivityManager cm = (ConnectivityManager) ShyeApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // On API 23 and later the active network counts as connected when it
                        // offers Wi-Fi, cellular, Ethernet or Bluetooth transport. Older versions
                        // fall back to NetworkInfo.isConnected.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Network network = cm.getActiveNetwork();
                            if (network != null) {
                                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                                if (caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
                                    connected = true;
                                }
                            }
                        } else {
                            NetworkInfo info = cm.getActiveNetworkInfo();
                            if (info != null && info.isConnected()) {
                                connected = true;
                            }
                        }
                        if (connected) {
                            // The push is queued, not run here, so whether it runs before or after
                            // the update below depends on the executor.
                            ShyeApplication.getContainer().executor.execute(new DayEntrySaveTask(controller, existing, 1));
                        } else {
                            AppSettings.setSyncPending(true);
                            existing.synced = false;
                        }
                    } else {
                        existing.synced = false;
                    }
                    // Every branch that found a stored row writes the merged row back, including
                    // any synced change made above.
                    DatabaseController.database.mealGroupDao().update(existing);
                } else {
                    // A new day is inserted as given and is forced unsynced only when sync is not
                    // allowed. This path schedules no push.
                    if (!AppSettings.isSyncAllowed()) {
                        entry.synced = false;
                    }
                    DatabaseController.database.mealGroupDao().insert(entry);
                }
                break;
            default:
                // With notifyWhenDone false, the finished DaySyncTask neither decrements the
                // shared request counter nor restarts the app.
                new DaySyncTask(entry, false, 0).execute(new Void[0]);
                break;
        }
    }
}
