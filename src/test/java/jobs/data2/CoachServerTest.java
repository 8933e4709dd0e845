package jobs.data2;

import static jobs.data2.Data2Support.db;
import static jobs.data2.Data2Support.longOf;
import static jobs.data2.Data2Support.stringOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.meal.details.ServerSyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.ResultsImporter;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CoachServer;

/**
 * A signed-in user's start asks the coach server for the subscription status (role and service
 * flags) and imports the server's days: chat notes, daily notes and water, meals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Data2Support.LoggedInApp.class)
public class CoachServerTest {
    static final Gson GSON = new Gson();

    /**
     * Opens an app preference file by name; the tests write with commit(), so each write is done
     * before the app reads it.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Polls up to 200 times 50 ms, about 10 s, without idling the main looper, for work on the
     * app's other threads; it returns quietly on timeout, and the assert after it reports the
     * failure.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void startStoresTheRoleAndServiceFlagsOfTheSubscription() throws Exception {
        // A flag left by an earlier run; the status reply replaces all flags, so after the start
        // only the server's two remain and the size is 2.
        prefs("ProServiceFlags").edit().putBoolean("today_counter_disabled", true).commit();
        CoachServer.User user = Data2Support.LoggedInApp.user;
        user.role = "pro";
        user.flags.addProperty("water_tracker", true);
        user.flags.addProperty("data_transfer", false);

        AppTestSupport.launchRegistered();

        // signInMember stored the role member, so this waits until the reply's role pro has been
        // written.
        waitFor(() -> "pro".equals(prefs("ProAccessPreference").getString("Role", "")));
        assertEquals("pro", prefs("ProAccessPreference").getString("Role", ""));
        Map<String, ?> flags = prefs("ProServiceFlags").getAll();
        assertEquals(2, flags.size());
        assertEquals(true, flags.get("water_tracker"));
        assertEquals(false, flags.get("data_transfer"));
    }

    /**
     * The status rules: a member without flags keeps the role and loses every flag; a failed
     * request (the server refuses the token and its refresh) keeps the role, the flags and the
     * token; a plain "user" loses the role and is told the subscription ended.
     */
    @Test
    public void subscriptionStatusRules() throws Exception {
        // A member with no flags on the server: after the task the role stays member and the
        // stored water_tracker flag is gone; get waits up to 10 s for the task's result, so the
        // checks run after it ends.
        prefs("ProServiceFlags").edit().putBoolean("water_tracker", true).commit();
        new ServerSyncTask(1).execute(new Void[0]).get(10, TimeUnit.SECONDS);
        assertEquals("member", prefs("ProAccessPreference").getString("Role", ""));
        assertTrue(prefs("ProServiceFlags").getAll().isEmpty());

        prefs("ProServiceFlags").edit().putBoolean("water_tracker", true).commit();
        String refreshToken = prefs("ProPreference").getString("RefreshToken", "");
        prefs("ProPreference").edit().putString("AccessToken", "expired").putString("RefreshToken", "revoked").commit();
        new ServerSyncTask(1).execute(new Void[0]).get(10, TimeUnit.SECONDS);
        assertEquals("member", prefs("ProAccessPreference").getString("Role", ""));
        assertEquals(1, prefs("ProServiceFlags").getAll().size());
        assertEquals("expired", prefs("ProPreference").getString("AccessToken", ""));

        prefs("ProPreference").edit().putString("RefreshToken", refreshToken).commit();
        Data2Support.LoggedInApp.user.role = "user";
        new ServerSyncTask(1).execute(new Void[0]).get(10, TimeUnit.SECONDS);
        // The ended-subscription notice is an activity start recorded on the application's shadow;
        // peek waits for it without taking it, so getNextStartedActivity can read it below.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertFalse(prefs("ProAccessPreference").contains("Role"));
        Intent ended = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ended.getComponent().getClassName());
        assertTrue(ended.getBooleanExtra("show_subscription_ended_dialog", false));
    }

    /**
     * A user moving their data to this phone (the server's data_transfer flag): every start
     * imports the server's days. A day's note and water fill only what is empty here; a chat or
     * meal already stored is not stored twice.
     */
    @Test
    public void startImportsTheServersChatsDaysAndMeals() throws Exception {
        // The day before gets a local row with note Mine and water 0, while the server sends
        // Server note and water 7 for it; the expected Mine 7 shows a filled note is kept and
        // water 0 counts as empty. The day itself has no row, so it takes Coach day 6.
        LocalDate day = new LocalDate().minusDays(2);
        LocalDate before = day.minusDays(1);
        db().execSQL("INSERT INTO goal_progress (goal_day, goal_month, goal_year, day_notes, day_water) VALUES (?, ?, ?, 'Mine', 0)",
                new Object[]{before.getDayOfMonth(), before.getMonthOfYear(), before.getYear()});
        CoachServer.User user = Data2Support.LoggedInApp.user;
        user.flags.addProperty("data_transfer", true);
        String chat = "{\"_id\":\"c1\",\"sender\":{\"_id\":\"coach-7\",\"full_name\":\"Coach Anna\"},"
                + "\"message\":\"Nice lunch!\",\"createdAt\":\"" + day + "T12:30:00.000Z\",\"type\":\"coach\"}";
        user.days.put(before.toString(), GSON.fromJson("{\"daily_note\":\"Server note\",\"water\":7}", JsonObject.class));
        user.days.put(day.toString(), GSON.fromJson("{\"daily_note\":\"Coach day\",\"water\":6,\"goal_review\":2}", JsonObject.class));
        user.meals.put("m-1", GSON.fromJson("{\"_id\":\"m-1\",\"day\":\"" + day + "\",\"type\":3,\"meal_note\":\"more greens\","
                + "\"images\":[{\"_id\":\"i-1\",\"image_note\":\"Pasta\",\"takenAt\":\"12:15\"}]}", JsonObject.class));
        CoachServer server = AppTestSupport.startServer();
        // The same chat c1 is listed under two days; it must be stored once, so chat_notes holds
        // one row.
        server.addChatMessage(day.toString(), GSON.fromJson(chat, JsonObject.class));
        server.addChatMessage(day.plusDays(1).toString(), GSON.fromJson(chat, JsonObject.class));

        MainActivity main = AppTestSupport.launchRegistered();

        // The import's rows are checked only after both the meal and the day note are in, as
        // either may be written last.
        waitFor(() -> longOf("SELECT count(*) FROM meals WHERE meal_id = 'm-1' AND description = 'Pasta'") == 1
                && longOf("SELECT count(*) FROM goal_progress WHERE day_notes = 'Coach day'") == 1);
        assertEquals(1, longOf("SELECT count(*) FROM chat_notes"));
        assertEquals("Coach Anna: Nice lunch! (coach-7)", stringOf("SELECT fullname || ': ' || message || ' (' || sender_id || ')' FROM chat_notes WHERE chat_id = 'c1'"));
        assertEquals("Coach day 6", dayNoteAndWater(day));
        assertEquals("Mine 7", dayNoteAndWater(before));
        // The day's meal groups in id order within its 24 hours; OFFSET 2 picks the third, where
        // the type-3 meal m-1 is expected, and its time is takenAt 12.15 after that day's local
        // start.
        long lunchGroup = longOf("SELECT mg_id FROM mealgroups WHERE timestamp >= ? AND timestamp < ? ORDER BY mg_id LIMIT 1 OFFSET 2",
                day.toDateTimeAtStartOfDay().getMillis(), day.plusDays(1).toDateTimeAtStartOfDay().getMillis());
        assertEquals(lunchGroup, longOf("SELECT mealgroup FROM meals WHERE meal_id = 'm-1'"));
        assertEquals(day.toDateTimeAtStartOfDay().plusHours(12).plusMinutes(15).getMillis(),
                longOf("SELECT timestamp FROM meals WHERE meal_id = 'm-1'"));
        // meal_note goes to premium notes, while the image note Pasta is the description checked
        // in the wait above.
        assertEquals("more greens", stringOf("SELECT premium_notes FROM meals WHERE meal_id = 'm-1'"));
        // the import's progress dialog is closed when it ends
        AppTestSupport.idle(Duration.ZERO);
        // idle runs the main-thread work the import posted, after which no fragment with the
        // progress dialog's tag remains.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("progress_dialog_fragment"));

        // the next start imports the same days again, and a new chat message of the last day
        server.addChatMessage(day.plusDays(1).toString(), GSON.fromJson(chat.replace("c1", "c2"), JsonObject.class));
        // A new sync of all data, as a later start runs it; idle lets the work it posts to the
        // main looper run.
        ResultsImporter.startSync("all");
        AppTestSupport.idle(Duration.ZERO);
        // c2 is new, so the count reaches 2, while c1, m-1 and the day note come from the server
        // again and must not be stored twice or changed.
        waitFor(() -> longOf("SELECT count(*) FROM chat_notes") == 2);
        assertEquals(2, longOf("SELECT count(*) FROM chat_notes"));
        assertEquals(1, longOf("SELECT count(*) FROM meals WHERE meal_id = 'm-1'"));
        assertEquals("Coach day 6", dayNoteAndWater(day));
    }

    /**
     * Note and water of one day as one string, found by the day, month and year columns; null when
     * the day has no row, as stringOf returns null for an empty result.
     */
    static String dayNoteAndWater(LocalDate day) {
        return stringOf("SELECT day_notes || ' ' || day_water FROM goal_progress WHERE goal_day = ? AND goal_month = ? AND goal_year = ?",
                day.getDayOfMonth(), day.getMonthOfYear(), day.getYear());
    }
}
