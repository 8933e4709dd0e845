/*
 * Reacts to broadcasts in one of two ways, chosen by the type given at construction. Type 0 starts
 * a day sync of missed local data when a stored startup flag is false, setup is complete, the user
 * is logged in and sync is not paused; it then clears the missed-data flag. Any other type resets
 * Joda-Time's default zone to the JVM's current default TimeZone and logs the intent's time-zone
 * extra if that fails.
 */
package fg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DaySyncTask;

import java.util.TimeZone;

import settings.AppSettings;

import org.joda.time.DateTimeZone;
import org.joda.time.JodaTimePermission;

public final class StartupTimeZoneReceiver extends BroadcastReceiver {

    public static final int TYPE_STARTUP = 0;
    /**
     * Fixed at construction; TYPE_STARTUP selects the sync branch and every other value selects
     * the time-zone branch.
     */
    public final int type;

    public StartupTimeZoneReceiver(int type) {
        this.type = type;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        switch (this.type) {
            case TYPE_STARTUP:
                // sync missed local data once the app is past startup
                if(!f_2.b(ShyeApplication.instance).c("IsStartup", false)) {
                    if(AppSettings.isSetupComplete() && AppSettings.isLoggedIn() && !AppSettings.isSyncPaused()) {
                        boolean localDataNotSynced = false;
                        if(AppSettings.isLoggedIn() && AppSettings.isSetupComplete()) {
                            localDataNotSynced = f_2.b(ShyeApplication.instance).c("missed_local_data", false);
                        }
                        if(localDataNotSynced) {
                            com.flurry.android.common.revenue.FullSyncRequest helper = new com.flurry.android.common.revenue.FullSyncRequest(14);
                            new DaySyncTask(helper, false, 2).execute();
                            // Cleared as soon as execute() returns rather than when the task ends,
                            // so later receives skip the sync until the flag is set again.
                            AppSettings.setMissedLocalData(false);
                        }
                    }
                }
                break;
            default:
                // Used only in the log message; the zone that is applied comes from
                // TimeZone.getDefault().
                String timeZoneId = intent.getStringExtra("time-zone");
                try {
                    DateTimeZone zone = DateTimeZone.forTimeZone(TimeZone.getDefault());
                    SecurityManager securityManager = System.getSecurityManager();
                    if (securityManager != null) {
                        // A SecurityException thrown here is not caught below, so it leaves
                        // onReceive.
                        securityManager.checkPermission(new JodaTimePermission("DateTimeZone.setDefault"));
                    }
                    if (zone == null) {
                        throw new IllegalArgumentException("The datetime zone must not be null");
                    }
                    DateTimeZone.setDefault(zone);
                } catch (IllegalArgumentException e) {
                    Log.e("joda-time-android", "Could not recognize timezone id \"" + timeZoneId + "\"", e);
                }
        }
    }
}
