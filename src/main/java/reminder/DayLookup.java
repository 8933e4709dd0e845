/*
 * Returns the Day cached under a timestamp's calendar date, formatted yyyy-MM-dd in the default
 * time zone, or null when that date has no entry.
 */
package reminder;

import fi.telretix.shye.controllers.database_controller.Day;

import java.util.LinkedHashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public abstract class DayLookup {

    public static final LinkedHashMap dayCache = new LinkedHashMap();

    public static Day getDay(long j) {
        return (Day) dayCache.get(DateTimeFormat.forPattern("yyyy-MM-dd").print(new DateTime(j, DateTimeZone.getDefault())));
    }
}
