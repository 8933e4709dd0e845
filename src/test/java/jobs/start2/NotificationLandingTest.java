/*
 * Checks that tapping a notification while MainActivity runs opens the matching screen through
 * onNewIntent. Each test first raises a notification as the app does, through the goal reminder's
 * alarm or a message handed to FirebaseMessageService. tap then reads the notification's content
 * intent and delivers it to the running activity. setUp grants the notification permission,
 * launches a registered user and closes the first day's coach offer, so each test starts on the
 * tabs with an empty fragment stack.
 */
package jobs.start2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.coach.TodayFragment;
import com.google.android.gms.common.f_2;
import com.google.firebase.messaging.RemoteMessage;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.FirebaseMessageService;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.view.HeartRatingIndicator;
import meal.DailyLog;
import reminders.ProgressReminderFragment;

import java.time.Duration;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Notifications tapped while the app runs: MainActivity.onNewIntent opens the right screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLandingTest {
    private Application app;
    /**
     * The controller, not only the activity, is kept so tap can deliver intents with newIntent.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Posting notifications needs this permission on Android 13 and later, so it is granted
        // before the launch.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main = Start2Support.launchRegistered();
        // Close the coach offer of the first day.
        main.get().getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle(Duration.ZERO);
    }


    @Test
    public void progressReminderOpensTheProgressReminderScreen() {
        // Given before the alarm fires, since the screen checked below must show this goal text.
        f_2.b(app).w("goals.main_goal", "Eat more vegetables");
        // The goal reminder's alarm goes off, and the user taps its notification.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Only alarms whose intent has progress_reminder set to true are fired, by
            // broadcasting the saved intent as the alarm would.
            if (shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("progress_reminder", false)) {
                app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
            }
        }
        AppTestSupport.idle(Duration.ZERO);
        // The reminder is found by its tag meal_reminders and id 108.
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("meal_reminders", 108);
        tap(reminder);

        assertEquals(1, main.get().fragmentStack.size());
        assertTrue(main.get().fragmentStack.peek() instanceof ProgressReminderFragment);
        View screen = main.get().fragmentStack.peek().getView();
        assertTrue(screen.isShown());
        assertEquals("Eat more vegetables", ((TextView) screen.findViewById(R.id.progress_reminder_goal)).getText().toString());

        // Four hearts of five: today's goal review, stored for the server's sync.
        HeartRatingIndicator hearts = screen.findViewById(R.id.progress_reminder_hearts);
        // hearts is zero-based, so index 3 is the fourth heart and gives a rating of 4.
        hearts.hearts[3].performClick();
        assertEquals(4, hearts.getRating());
        LocalDate today = LocalDate.now();
        // Today's DailyLog is looked up by day, month and year, and its goalReview must hold the
        // rating.
        DailyLog log = DatabaseController.getInstance(app).loadByDate(today.getDayOfMonth(), today.getMonthOfYear(), today.getYear());
        assertEquals(Integer.valueOf(4), log.goalReview);

        // Its close button leads back to the tabs.
        screen.findViewById(R.id.progress_reminder_close).performClick();
        AppTestSupport.idle(Duration.ZERO);
        assertTrue(main.get().fragmentStack.isEmpty());
    }

    @Test
    public void chatMessageOpensTheDayOfTheMeal() {
        // A coach's message about the meal of three days ago arrives, and the user taps it.
        app.getSharedPreferences("ProAccessPreference", 0).edit().putString("Role", "member").apply();
        // Three days back, so the Today pager should land three pages before its center.
        LocalDate mealDate = LocalDate.now().minusDays(3);
        Bundle data = new Bundle();
        data.putString("mealdate", mealDate.toString());
        data.putString("message", "Nice salad!");
        data.putString("sendingUserFullName", "Coach");
        data.putString("sendingUserId", "coach-1");
        data.putString("recipientUserId", "user-1");
        // setupService creates the service and runs its onCreate, as the system does before
        // handing it a message.
        FirebaseMessageService service = Robolectric.setupService(FirebaseMessageService.class);
        service.onMessageReceived(new RemoteMessage(data));
        // The chat notification is looked up by id 1 alone, with no tag.
        tap(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));

        TodayFragment today = (TodayFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + main.get().viewPager.getId() + ":0");
        // The Today pager keeps today at centerPage, so a meal three days ago is on page
        // centerPage - 3.
        assertEquals(TodayFragment.centerPage - 3, today.pager.getCurrentItem());
        TextView title = main.get().getSupportActionBar().getCustomView().findViewById(R.id.custom_actionbar_title);
        assertTrue(title.getText().toString(),
                title.getText().toString().startsWith(mealDate.dayOfWeek().getAsText(Locale.ENGLISH)));
    }

    /**
     * Takes the intent inside the notification's PendingIntent and hands it to the running
     * activity as a tap would; the 2 s idle lets the screen it opens settle.
     */
    private void tap(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        main.newIntent(intent);
        AppTestSupport.idle(Duration.ofSeconds(2));
    }
}
