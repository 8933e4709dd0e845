/*
 * Reports the whole calendar days between the local date of the stored first-usage stamp and
 * today's local date. A missing stamp counts from the epoch.
 */
package reminder;

import android.content.Context;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

public final class UsageTracker {
    public final com.google.android.gms.common.f_2 services;

    public UsageTracker(Context context) {
        services = com.google.android.gms.common.f_2.b(context);
    }

    public final int getDaysSinceFirstUse() {
        return Days.daysBetween(new LocalDateTime(services.a.getSharedPreferences("shye_profile_settings", 0).getLong("first_usage_stamp", 0L)).toLocalDate(), new LocalDateTime().toLocalDate()).getDays();
    }
}
