package jobs.data2;

import static jobs.data2.Data2Support.longOf;
import static jobs.data2.Data2Support.stringOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.gms.common.f_2;
import com.google.gson.JsonObject;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CoachServer;

/**
 * A signed-in user's data that did not reach the server is sent when the app starts: unsynced
 * days (PATCH /dailydata/) and meals without a server id (POST /meals).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    static LocalDate date(int daysFromToday) {
        return new LocalDate().plusDays(daysFromToday);
    }

    @Test
    @Config(application = MissedDataApp.class)
    public void missedDaysAndMealsAreSentAtStart() throws Exception {
        CoachServer.User user = Data2Support.LoggedInApp.user;

        AppTestSupport.launchRegistered();

        for (int i = 0; i < 200 && (user.days.size() < 2 || user.meals.isEmpty() || stringOf("SELECT meal_id FROM meals WHERE id = 1") == null); i++) {
            Thread.sleep(50);
        }
        assertEquals("the synced day stays", 2, user.days.size());
        assertEquals("{\"daily_note\":\"Felt good\",\"water\":5,\"goal_review\":3}", user.days.get(date(-2).toString()).toString());
        assertEquals("{\"water\":4}", user.days.get(date(-3).toString()).toString());
        assertEquals("the meal with a server id stays", 1, user.meals.size());
        JsonObject meal = user.meals.values().iterator().next();
        assertEquals(date(-2).toString(), meal.get("day").getAsString());
        assertEquals(3, meal.get("type").getAsInt());
        assertEquals("less dressing", meal.get("meal_note").getAsString());
        JsonObject image = meal.getAsJsonArray("images").get(0).getAsJsonObject();
        assertEquals("Salad", image.get("image_note").getAsString());
        assertEquals("12:20", image.get("takenAt").getAsString());
        assertFalse(f_2.b(RuntimeEnvironment.getApplication()).c("missed_local_data", true));

        assertEquals(meal.get("_id").getAsString(), stringOf("SELECT meal_id FROM meals WHERE id = 1"));
        assertEquals(image.get("_id").getAsString(), stringOf("SELECT image_id FROM meals WHERE id = 1"));
        assertEquals(0, longOf("SELECT count(*) FROM goal_progress WHERE is_stored_in_backend = 0"));
    }

    /** A signed-in member whose last edits were made offline. */
    public static class MissedDataApp extends Data2Support.LoggedInApp {
        @Override
        protected void beforeCreate() {
            super.beforeCreate();
            f_2.b(this).p("missed_local_data", true);
            ShyeDatabase database = ShyeDatabase.buildDatabase(this);
            SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
            String insertDay = "INSERT INTO goal_progress (goal_day, goal_month, goal_year, goal_value, day_notes, day_water, is_stored_in_backend)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)";
            LocalDate d2 = date(-2);
            LocalDate d3 = date(-3);
            LocalDate d4 = date(-4);
            db.execSQL(insertDay, new Object[]{d2.getDayOfMonth(), d2.getMonthOfYear(), d2.getYear(), 3, "Felt good", 5, 0});
            db.execSQL(insertDay, new Object[]{d3.getDayOfMonth(), d3.getMonthOfYear(), d3.getYear(), 0, "", 4, 0});
            db.execSQL(insertDay, new Object[]{d4.getDayOfMonth(), d4.getMonthOfYear(), d4.getYear(), 2, "Already sent", 2, 1});
            long lunch = d2.toDateTimeAtStartOfDay().getMillis() + 720 * 60000L;
            db.execSQL("INSERT INTO mealgroups (mg_id, timestamp) VALUES (1, ?)", new Object[]{lunch});
            db.execSQL("INSERT INTO nutrition (id) VALUES (1), (2)");
            db.execSQL("INSERT INTO meals (id, mealgroup, timestamp, type, nutrition_id, description, premium_notes)"
                    + " VALUES (1, 1, ?, 2, 1, 'Salad', 'less dressing')", new Object[]{lunch + 20 * 60000L});
            db.execSQL("INSERT INTO meals (id, mealgroup, timestamp, type, nutrition_id, description, meal_id)"
                    + " VALUES (2, 1, ?, 2, 2, 'Soup', 'meal-1')", new Object[]{lunch + 30 * 60000L});
            database.close();
        }
    }
}
