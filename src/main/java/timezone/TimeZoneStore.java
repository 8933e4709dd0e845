package timezone;

import android.content.Context;

import fi.telretix.shye.ShyeApplication;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;

/**
 * The time zone MainActivity last saw, kept as OLD_TIMEZONE in the preferences named after the
 * package.
 */
public abstract class TimeZoneStore {
    /**
     * Empty when no zone was stored yet.
     */
    public static String getStoredTimeZone() {
        Context context = ShyeApplication.instance;
        return context.getSharedPreferences(context.getPackageName(), 0).getString("OLD_TIMEZONE", "");
    }

    /**
     * The device zone differs from the one stored: Joda's default zone is set again from the
     * system's, so dates are computed in the zone the device is in now.
     */
    public static void onTimeZoneChanged() {
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }
}
