/*
 * Builds the app's database two ways and checks the result: a fresh start under Data2Support.App,
 * and a start over a version-3 file that OldFileApp writes in beforeCreate, before the app opens
 * its database. Each test starts the app through AppTestSupport.launchRegistered, then reads the
 * app's open database through Data2Support's queries to check the schema version, the tables and
 * the migrated rows.
 */
package jobs.data2;

import static jobs.data2.Data2Support.db;
import static jobs.data2.Data2Support.longOf;
import static jobs.data2.Data2Support.stringOf;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import fi.telretix.shye.AppTestSupport;

import java.io.File;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's database: made on a fresh install, migrated from an old file with its data kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Data2Support.App.class)
public class DatabaseTest {
    /** Default times of the six meal groups, minutes after midnight (breakfast 7.30 ...). */
    static final int[] GROUP_MINUTES = {450, 600, 720, 870, 1020, 1200};

    @Test
    public void freshInstallCreatesEveryTable() throws Exception {
        // db() reads ShyeDatabase.instance, which endProcess clears before each start, so the app
        // must start before any query.
        AppTestSupport.launchRegistered();

        assertEquals(8, db().getVersion());
        // Each table must appear exactly once in sqlite_master; the table name is the assert's
        // message, so a failure names it.
        for (String table : new String[]{"mealgroups", "meals", "nutrition", "goal_progress", "chat_notes", "drinks"}) {
            assertEquals(table, 1, longOf("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", table));
        }
    }

    /**
     * A version-3 file (tables meal, mealgroups, nutrition) reaches version 8: kept meals are linked
     * to their day's meal group, descriptions split into description and premium notes, discarded
     * meals (status 0 and 1) dropped, nutrition carried over with carps read as carbs.
     */
    @Test
    @Config(application = OldFileApp.class)
    public void oldDatabaseIsMigratedKeepingMealsGroupsAndNutrition() throws Exception {
        // Taken before launch so it matches the millis OldFileApp wrote, as both call day() on the
        // same local date.
        long day = OldFileApp.day();
        AppTestSupport.launchRegistered();

        assertEquals(8, db().getVersion());
        assertEquals(2, longOf("SELECT count(*) FROM meals"));
        // day + 86399999 is the last millisecond of the 24 hours from the day's start, so exactly
        // the old file's six groups must lie in that day, with none added.
        assertEquals(6, longOf("SELECT count(*) FROM mealgroups WHERE timestamp BETWEEN ? AND ?", day, day + 86399999L));
        // Meal 1 (type 0, 7.45, 465 minutes) must sit in the 7.30 group (450) and meal 2 (type 4,
        // 18.10, 1090 minutes) in the 17.00 group (1020); the meal's own time stays 465 minutes
        // in.
        assertEquals(day + 450 * 60000L, longOf("SELECT g.timestamp FROM meals m JOIN mealgroups g ON m.mealgroup = g.mg_id WHERE m.id = 1"));
        assertEquals(day + 1020 * 60000L, longOf("SELECT g.timestamp FROM meals m JOIN mealgroups g ON m.mealgroup = g.mg_id WHERE m.id = 2"));
        assertEquals(day + 465 * 60000L, longOf("SELECT timestamp FROM meals WHERE id = 1"));
        // The old description holds the meal text and the coach note joined by a marker, and the
        // migration splits it into these two columns; meal 2's description has no marker and gets
        // empty premium notes.
        assertEquals("Oatmeal ", stringOf("SELECT description FROM meals WHERE id = 1"));
        assertEquals("coach's note", stringOf("SELECT premium_notes FROM meals WHERE id = 1"));
        assertEquals("", stringOf("SELECT premium_notes FROM meals WHERE id = 2"));
        assertEquals("1_1.jpg", stringOf("SELECT image FROM meals WHERE id = 1"));
        // Old nutrition row 1 is vegetables 2, prots 3, carps 4, sugar 0, fruits 1, drinks 1,
        // flags 1, so carbs must read 4; row 2 gives vegetables 1, prots 1, carbs 0, sugar 2,
        // flags 3.
        assertEquals("2 3 4 1 1", stringOf("SELECT n.vegetables || ' ' || n.prots || ' ' || n.carbs || ' ' || n.fruits || ' ' || n.flags"
                + " FROM meals m JOIN nutrition n ON m.nutrition_id = n.id WHERE m.id = 1"));
        assertEquals("1 1 0 2 3", stringOf("SELECT n.vegetables || ' ' || n.prots || ' ' || n.carbs || ' ' || n.sugar || ' ' || n.flags"
                + " FROM meals m JOIN nutrition n ON m.nutrition_id = n.id WHERE m.id = 2"));
        // the later steps' tables are there, empty
        assertEquals(0, longOf("SELECT count(*) FROM goal_progress") + longOf("SELECT count(*) FROM chat_notes")
                + longOf("SELECT count(*) FROM drinks"));
    }

    /** The app as it starts on a phone that kept a version-3 database from an old release. */
    public static class OldFileApp extends Data2Support.App {
        /**
         * Ten days back at local midnight, in millis.
         */
        static long day() {
            return new LocalDate().minusDays(10).toDateTimeAtStartOfDay().getMillis();
        }

        @Override
        protected void beforeCreate() {
            // Written under the app's database directory in beforeCreate, which runs from
            // attachBaseContext after endProcess, so the app's first open finds this version-3
            // file.
            File file = getDatabasePath("shue.db");
            file.getParentFile().mkdirs();
            long day = day();
            // try-with-resources closes this handle before the app opens the same file.
            try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
                old.execSQL("CREATE TABLE `mealgroups` (`mg_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
                old.execSQL("CREATE TABLE `meal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `image1` TEXT, `type` INTEGER NOT NULL, `nutrition_id` INTEGER NOT NULL, `size` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `description` TEXT, `status` INTEGER NOT NULL)");
                old.execSQL("CREATE TABLE `nutrition` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vegetables` INTEGER NOT NULL, `prots` INTEGER NOT NULL, `carps` INTEGER NOT NULL, `sugar` INTEGER NOT NULL, `fruits` INTEGER NOT NULL, `drinks` INTEGER NOT NULL, `flags` INTEGER NOT NULL)");
                for (int minutes : GROUP_MINUTES) {
                    old.execSQL("INSERT INTO mealgroups (timestamp) VALUES (?)", new Object[]{day + minutes * 60000L});
                }
                old.execSQL("INSERT INTO nutrition VALUES (1, 2, 3, 4, 0, 1, 1, 1), (2, 1, 1, 0, 2, 0, 0, 3), (3, 0, 0, 0, 0, 0, 0, 0)");
                // breakfast at 7.45 with a coach note, dinner at 18.10, a discarded lunch
                old.execSQL("INSERT INTO meal VALUES (1, ?, '1_1.jpg', 0, 1, 2, 1, 'Oatmeal tDzvEqcvcoach''s note', 2)", new Object[]{day + 465 * 60000L});
                old.execSQL("INSERT INTO meal VALUES (2, ?, NULL, 4, 2, 1, 0, 'Fish soup', 3)", new Object[]{day + 1090 * 60000L});
                // Status 0 marks this lunch as discarded, so the migration drops it and leaves two
                // meals.
                old.execSQL("INSERT INTO meal VALUES (3, ?, NULL, 2, 3, 1, 0, 'discarded', 0)", new Object[]{day + 730 * 60000L});
                // Sets the file's user_version to 3, which the app's open helper compares with its
                // own version 8 to run the upgrade steps.
                old.setVersion(3);
            }
        }
    }
}
