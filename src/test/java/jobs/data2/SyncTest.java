package jobs.data2;

import static jobs.data2.Data2Support.longOf;
import static jobs.data2.Data2Support.stringOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.joda.time.LocalDate;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A signed-in user's data that did not reach the server is sent when the app starts: unsynced
 * days (PATCH /dailydata/) and meals without a server id (POST /meals).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    static LocalDate date(int daysFromToday) {
        return new LocalDate().plusDays(daysFromToday);
    }

    @Test
    @Config(application = MissedDataApp.class)
    public void missedDaysAndMealsAreSentAtStart() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/v2/meals")) {
                    return new MockResponse().setResponseCode(201)
                            .setBody("{\"image_ids\":\"[\\\"img-9\\\"]\",\"meal_id\":\"meal-9\"}");
                }
                return new MockResponse().setBody("{}");
            }
        });
        AppTestSupport.pointApiAt(server);

        AppTestSupport.launchRegistered();

        Map<String, RecordedRequest> sent = new HashMap<>();
        for (RecordedRequest request; (request = nextUpload()) != null; ) {
            String body = request.getBody().readUtf8();
            assertEquals("Bearer access-1", request.getHeader("Authorization"));
            if (request.getMethod().equals("POST")) {
                assertEquals("/v2/meals", request.getPath());
                assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
                assertTrue(body, body.contains("name=\"day\"\r\nContent-Length: 10\r\n\r\n" + date(-2)));
                assertTrue(body, body.contains("\r\n\r\n12:20\r\n"));
                assertTrue(body, body.contains("\r\n\r\nSalad\r\n"));
                assertTrue(body, body.contains("\r\n\r\nless dressing\r\n"));
                assertTrue(body, body.contains("name=\"type\"\r\nContent-Length: 1\r\n\r\n3\r\n"));
                assertNull("sent once", sent.put("meal", request));
            } else {
                assertEquals("PATCH /v2/dailydata/", request.getMethod() + " " + request.getPath());
                JSONObject day = new JSONObject(body);
                assertNull("sent once", sent.put(day.getString("day"), request));
                if (day.getString("day").equals(date(-2).toString())) {
                    assertEquals("Felt good", day.getString("daily_note"));
                    assertEquals(5, day.getInt("water"));
                    assertEquals(3, day.getInt("goal_review"));
                } else {
                    assertEquals(date(-3).toString(), day.getString("day"));
                    assertEquals(4, day.getInt("water"));
                    assertFalse(day.has("daily_note"));
                }
            }
        }
        assertEquals("the synced day and the meal with a server id stay", 3, sent.size());
        assertFalse(f_2.b(RuntimeEnvironment.getApplication()).c("missed_local_data", true));

        for (int i = 0; i < 100 && stringOf("SELECT meal_id FROM meals WHERE id = 1") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("meal-9", stringOf("SELECT meal_id FROM meals WHERE id = 1"));
        assertEquals("img-9", stringOf("SELECT image_id FROM meals WHERE id = 1"));
        assertEquals(0, longOf("SELECT count(*) FROM goal_progress WHERE is_stored_in_backend = 0"));
    }

    /** The next PATCH or POST the app sends (it also asks the server for its status and chats). */
    private RecordedRequest nextUpload() throws InterruptedException {
        for (RecordedRequest request; (request = server.takeRequest(3, TimeUnit.SECONDS)) != null; ) {
            if (!request.getMethod().equals("GET")) {
                return request;
            }
        }
        return null;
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
