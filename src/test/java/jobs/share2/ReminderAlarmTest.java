/*
 * Fires reminder alarms through Robolectric's alarm manager and reads the notifications they post.
 * The test grants POST_NOTIFICATIONS and launches the app, which schedules the alarms.
 * Steps.alarmWith finds an alarm by an extra of its intent, and it is fired. The main looper is
 * then idled so the posted work runs, and each notification is read by the "meal_reminders" tag
 * and its id. Switching lunch off on the reminders screen must leave no lunch alarm to fire.
 */
package jobs.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** A reminder alarm that fires posts its notification, and an alarm that is off never fires. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ReminderAlarmTest {

    @Test
    public void firedAlarmPostsItsReminderOnlyWhileOn() throws Exception {
        // Granted before launch, because on API levels that require this permission notifications
        // are not posted without it.
        shadowOf((Application) Steps.app()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        MainActivity main = AppTestSupport.launchRegistered();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) Steps.app().getSystemService(Context.NOTIFICATION_SERVICE));

        // No breakfast photo yet today: its alarm reminds of breakfast.
        Steps.alarms().fireAlarm(Steps.alarmWith("MEAL_TYPE", "BREAKFAST"));
        AppTestSupport.idle(Duration.ZERO);
        // The breakfast reminder is posted with id 0 under the shared tag.
        Notification breakfast = notifications.getNotification("meal_reminders", 0);
        assertEquals(main.getString(R.string.alert_breakfast),
                breakfast.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The next breakfast is scheduled again.
        ShadowAlarmManager.ScheduledAlarm next = Steps.alarmWith("MEAL_TYPE", "BREAKFAST");
        // The breakfast alarm is looked up again after firing. A trigger time in the future shows
        // it was scheduled anew and not left at the time that just fired.
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis());

        Steps.alarms().fireAlarm(Steps.alarmWith("progress_reminder", true));
        AppTestSupport.idle(Duration.ZERO);
        // The goal reminder shares the "meal_reminders" tag but has its own id, so it does not
        // replace the breakfast notification.
        assertEquals(main.getString(R.string.goal_reminder_message), notifications
                .getNotification("meal_reminders", 108).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Lunch reminder off in the settings: no lunch alarm is left to fire.
        Steps.selectTab(main, Steps.MORE);
        Steps.click(main, R.id.more_menu_reminders);
        Steps.click(Steps.top(main).getView().findViewById(R.id.lunch_line), R.id.time_enabled);
        assertNull(Steps.alarmWith("MEAL_TYPE", "LUNCH"));
        // Exactly two notifications are expected, breakfast and goal: switching lunch off posts
        // nothing.
        assertEquals(2, notifications.size());
    }
}
