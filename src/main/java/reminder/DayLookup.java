package reminder;

import fi.telretix.shye.controllers.database_controller.Day;

import java.util.LinkedHashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public abstract class DayLookup {

    public static final LinkedHashMap dayCache = new LinkedHashMap();

    public static Day getDay(long j) {
        return (Day) dayCache.get(DateTimeFormat.a("yyyy-MM-dd").d(new DateTime(j, DateTimeZone.g())));
    }
}
