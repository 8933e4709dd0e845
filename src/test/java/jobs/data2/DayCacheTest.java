package jobs.data2;

import static jobs.data2.Data2Support.longOf;
import static org.junit.Assert.assertEquals;

import androidx.sqlite.db.SupportSQLiteDatabase;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.controllers.database_controller.Day;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import reminder.DayLookup;

/**
 * The app's start caches the days from 91 days back to 7 ahead, each with its six meal groups,
 * and repairs a stored day that has too few or too many groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DayCacheTest.StoredDaysApp.class)
public class DayCacheTest {

    static long dayStart(int daysFromToday) {
        return new LocalDate().plusDays(daysFromToday).toDateTimeAtStartOfDay().getMillis();
    }

    static long groupsOn(int daysFromToday) {
        return longOf("SELECT count(*) FROM mealgroups WHERE timestamp >= ? AND timestamp < ?",
                dayStart(daysFromToday), dayStart(daysFromToday + 1));
    }

    @Test
    public void startCachesNinetyNineDaysOfSixGroupsAndRepairsStoredDays() throws Exception {
        AppTestSupport.launchRegistered();

        Map<?, ?> cache = DayLookup.dayCache;
        assertEquals(99, cache.size());
        ArrayList<Object> keys = new ArrayList<>(cache.keySet());
        assertEquals(new LocalDate().minusDays(91).toString(), keys.get(0));
        assertEquals(new LocalDate().plusDays(7).toString(), keys.get(98));
        for (Object key : keys) {
            Day day = (Day) cache.get(key);
            assertEquals(key.toString(), 6, new HashSet<Object>(day.items).size());
            assertEquals(key.toString(), 6, day.items.size());
        }
        // a new day's groups are stored at the six default meal times
        for (int minutes : DatabaseTest.GROUP_MINUTES) {
            assertEquals(1, longOf("SELECT count(*) FROM mealgroups WHERE timestamp = ?", dayStart(0) + minutes * 60000L));
        }
        // the day that had four groups got two more; the extra group of the day with seven goes
        // (its removal runs on a worker thread)
        assertEquals(6, groupsOn(-3));
        for (int i = 0; i < 100 && groupsOn(-5) != 6; i++) {
            Thread.sleep(50);
        }
        assertEquals(6, groupsOn(-5));
        assertEquals(99 * 6, longOf("SELECT count(*) FROM mealgroups"));
    }

    /** The app as it starts with a database in which two days lost their shape. */
    public static class StoredDaysApp extends Data2Support.App {
        @Override
        protected void beforeCreate() {
            ShyeDatabase database = ShyeDatabase.buildDatabase(this);
            SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
            int[] minutes = DatabaseTest.GROUP_MINUTES;
            for (int i = 0; i < 4; i++) {
                db.execSQL("INSERT INTO mealgroups (timestamp) VALUES (?)", new Object[]{dayStart(-3) + minutes[i] * 60000L});
            }
            for (int i = 0; i < 6; i++) {
                db.execSQL("INSERT INTO mealgroups (timestamp) VALUES (?)", new Object[]{dayStart(-5) + minutes[i] * 60000L});
            }
            db.execSQL("INSERT INTO mealgroups (timestamp) VALUES (?)", new Object[]{dayStart(-5) + minutes[0] * 60000L});
            database.close();
        }
    }
}
