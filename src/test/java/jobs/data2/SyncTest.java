/*
 * Checks that a signed-in user's offline changes reach the coach server, through an in-process
 * server account or a bare HttpServer. MissedDataApp writes unsynced days and meals into the
 * database before the app is created, launchRegistered runs the start, and the test polls the
 * account's days and meals maps until the upload and the written-back server ids appear. The other
 * two tests go through writeTodaysNote, which launches the app, finds today's tile page and saves
 * a note with the back key. They check that the note is not sent when the member never signed in,
 * and that it is sent on a later start after a failed push.
 */
package jobs.data2;

import static fi.telretix.shye.AppTestSupport.await;
import static jobs.data2.Data2Support.longOf;
import static jobs.data2.Data2Support.stringOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.gms.common.f_2;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
    /**
     * Joda date relative to today in the default zone; its toString is the yyyy-MM-dd form, which
     * the asserts use as the key of the account's days map, so date(-2) names the day two before
     * today.
     */
    static LocalDate date(int daysFromToday) {
        return new LocalDate().plusDays(daysFromToday);
    }

    @Test
    @Config(application = MissedDataApp.class)
    public void missedDaysAndMealsAreSentAtStart() throws Exception {
        // The account that LoggedInApp signs in; its days and meals maps fill as the app's
        // requests arrive.
        CoachServer.User user = Data2Support.LoggedInApp.user;

        AppTestSupport.launchRegistered();

        // Polls for up to 200 × 50 ms, ten seconds, and stops once two days and one meal are on
        // the server and meal row 1 has its server id, because the upload and the write-back of
        // that id run after the start returns.
        for (int i = 0; i < 200 && (user.days.size() < 2 || user.meals.isEmpty() || stringOf("SELECT meal_id FROM meals WHERE id = 1") == null); i++) {
            Thread.sleep(50);
        }
        // Only the two rows with is_stored_in_backend 0 (days -2 and -3) are expected; day -4 was
        // stored with 1 and must not be sent.
        assertEquals("the synced day stays", 2, user.days.size());
        // Day -2's row maps day_notes to daily_note, day_water 5 to water and goal_value 3 to
        // goal_review, compared as the exact JSON text, key order included.
        assertEquals("{\"daily_note\":\"Felt good\",\"water\":5,\"goal_review\":3}", user.days.get(date(-2).toString()).toString());
        // Day -3 had an empty note and goal value 0, and its body carries only water 4, so those
        // two fields are left out.
        assertEquals("{\"water\":4}", user.days.get(date(-3).toString()).toString());
        // Meal 2 already had meal_id 'meal-1', so only meal 1, which had none, is posted.
        assertEquals("the meal with a server id stays", 1, user.meals.size());
        JsonObject meal = user.meals.values().iterator().next();
        assertEquals(date(-2).toString(), meal.get("day").getAsString());
        // The row was stored with type 2 and arrives on the server as 3.
        assertEquals(3, meal.get("type").getAsInt());
        assertEquals("less dressing", meal.get("meal_note").getAsString());
        JsonObject image = meal.getAsJsonArray("images").get(0).getAsJsonObject();
        assertEquals("Salad", image.get("image_note").getAsString());
        // Lunch is the day's start plus 720 minutes, 12:00, and the meal row sits 20 minutes
        // later, so takenAt reads 12:20.
        assertEquals("12:20", image.get("takenAt").getAsString());
        assertFalse(f_2.b(RuntimeEnvironment.getApplication()).c("missed_local_data", true));

        // The ids the server gave the meal and its image are written back into meal row 1, which
        // is what stops a second post.
        assertEquals(meal.get("_id").getAsString(), stringOf("SELECT meal_id FROM meals WHERE id = 1"));
        assertEquals(image.get("_id").getAsString(), stringOf("SELECT image_id FROM meals WHERE id = 1"));
        // Both unsynced day rows are marked as stored once sent.
        assertEquals(0, longOf("SELECT count(*) FROM goal_progress WHERE is_stored_in_backend = 0"));
    }

    /** A coach member (Play subscription) starts the app, types today's note and closes the field with back. */
    static void writeTodaysNote(String text) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Turns on the Play premium subscription flag, which makes the user a coach member before
        // the start.
        app.getSharedPreferences(app.getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.preferences_iab_premium_subscription_key), true).commit();
        MainActivity main = AppTestSupport.launchRegistered();
        // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives position 0, the
        // Today tab.
        TodayFragment today = (TodayFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + main.viewPager.getId() + ":0");
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its position, so this finds
        // the day page shown now.
        DayTilesFragment day = (DayTilesFragment) today.getChildFragmentManager().findFragmentByTag("f" + today.pager.getCurrentItem());
        EditText notes = day.getView().findViewById(R.id.daily_notes_editText);
        notes.requestFocus();
        // Under Robolectric requestFocus alone does not make the activity report the field as
        // focused, so the shadow is told too.
        shadowOf(main).setCurrentFocus(notes);
        notes.setText(text);
        // The back key is dispatched before the input method, as a real back press closing the
        // keyboard is; the note is saved on that.
        main.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** A coach member who never signed in to the coach service on this phone saves today's note: no day is sent to the server. */
    @Test
    public void withoutSignInTheDaysNoteIsNotSent() throws Exception {
        // Marks a logged-in member but stores no tokens, so any request the app makes cannot be
        // authorised.
        RuntimeEnvironment.getApplication().getSharedPreferences("ProAccessPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("LoggedIn", true).putString("Role", "member").commit();
        // The server's side: every request it gets, refused (there is no account to sign in).
        List<String> received = new CopyOnWriteArrayList<>();
        // Binds to the loopback port taken from the coach.server property so the app's requests
        // reach this server; backlog 0 leaves the queue length to the system.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(System.getProperty("coach.server")).getPort()), 0);
        server.createContext("/", e -> {
            // Records method, path and Authorization header so the failure message can list every
            // request seen.
            received.add(e.getRequestMethod() + " " + e.getRequestURI().getPath() + " " + e.getRequestHeaders().getFirst("Authorization"));
            // 401 with length -1 sends no body.
            e.sendResponseHeaders(401, -1);
            e.close();
        });
        server.start();
        // The finally block frees the port for later tests even when an assertion fails.
        try {
            writeTodaysNote("Slept well");
            LocalDate day = new LocalDate();
            // The note must first be stored locally in today's goal_progress row, found by day,
            // month and year.
            assertTrue(await(() -> "Slept well".equals(stringOf("SELECT day_notes FROM goal_progress WHERE goal_day = ? AND goal_month = ? AND goal_year = ?",
                    day.getDayOfMonth(), day.getMonthOfYear(), day.getYear()))));
            // await is expected to time out with no PATCH to /v2/dailydata/ seen; the message
            // lists what did arrive.
            assertFalse(received.toString(), await(() -> received.stream().anyMatch(r -> r.startsWith("PATCH /v2/dailydata/"))));
        } finally {
            server.stop(0);
        }
    }

    /** A member saves today's note while the coach server is down; once it is back, the next start sends the note. */
    @Test
    public void aNoteSavedWhileTheServerIsDownIsSentAtTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // First sign-in, so the member has tokens when the push is tried.
        AppTestSupport.signInMember(app);
        // With the server down, the push after the note fails and the day stays unsynced.
        AppTestSupport.stopServer();
        writeTodaysNote("Slept well");
        await(() -> false); // the push runs, and fails, in the background
        // The server is back; its stand-in keeps accounts in memory only, so the member signs in again.
        CoachServer.User user = AppTestSupport.signInMember(app);
        // A fresh start, without registration, is what retries the unsynced day.
        AppTestSupport.launch();
        String today = new LocalDate().toString();
        // The day is keyed by today's ISO date string.
        assertTrue("the note reaches the server", await(() -> user.days.containsKey(today)));
        assertEquals("Slept well", user.days.get(today).get("daily_note").getAsString());
    }

    /** A signed-in member whose last edits were made offline. */
    public static class MissedDataApp extends Data2Support.LoggedInApp {
        @Override
        protected void beforeCreate() {
            // The logged-in state is set up before the database rows are written.
            super.beforeCreate();
            f_2.b(this).p("missed_local_data", true);
            ShyeDatabase database = ShyeDatabase.buildDatabase(this);
            // Writes straight through the open helper before the app exists, so the app's own
            // database instance reads these rows on start.
            SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
            String insertDay = "INSERT INTO goal_progress (goal_day, goal_month, goal_year, goal_value, day_notes, day_water, is_stored_in_backend)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)";
            LocalDate d2 = date(-2);
            LocalDate d3 = date(-3);
            LocalDate d4 = date(-4);
            // Day -2: goal 3, a note, water 5, not yet stored in the backend.
            db.execSQL(insertDay, new Object[]{d2.getDayOfMonth(), d2.getMonthOfYear(), d2.getYear(), 3, "Felt good", 5, 0});
            // Day -3: only water 4 set, not yet stored.
            db.execSQL(insertDay, new Object[]{d3.getDayOfMonth(), d3.getMonthOfYear(), d3.getYear(), 0, "", 4, 0});
            // Day -4 is marked stored (1) and serves as the row that must not be sent.
            db.execSQL(insertDay, new Object[]{d4.getDayOfMonth(), d4.getMonthOfYear(), d4.getYear(), 2, "Already sent", 2, 1});
            // 720 minutes × 60000 ms puts the group at 12:00 on day -2.
            long lunch = d2.toDateTimeAtStartOfDay().getMillis() + 720 * 60000L;
            db.execSQL("INSERT INTO mealgroups (mg_id, timestamp) VALUES (1, ?)", new Object[]{lunch});
            // Each meal references its own nutrition row, so two are needed.
            db.execSQL("INSERT INTO nutrition (id) VALUES (1), (2)");
            // Meal 1, 20 minutes after the group's time, has no meal_id and is the one to upload.
            db.execSQL("INSERT INTO meals (id, mealgroup, timestamp, type, nutrition_id, description, premium_notes)"
                    + " VALUES (1, 1, ?, 2, 1, 'Salad', 'less dressing')", new Object[]{lunch + 20 * 60000L});
            // Meal 2 carries meal_id 'meal-1' and so counts as already on the server.
            db.execSQL("INSERT INTO meals (id, mealgroup, timestamp, type, nutrition_id, description, meal_id)"
                    + " VALUES (2, 1, ?, 2, 2, 'Soup', 'meal-1')", new Object[]{lunch + 30 * 60000L});
            // Closed so that the app's start can open the file itself.
            database.close();
        }
    }
}
