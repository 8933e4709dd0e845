/*
 * Checks the rules under the reminders: how time strings are read and written, and which meals get
 * a notification. The first test sets the system to a 12-hour clock and feeds 12-hour and 24-hour
 * strings to SettingsTimeFragment, DateUtils2 and ReminderManager. The second launches the app and
 * logs a breakfast in the database under the meal group that the breakfast alarm carries. It then
 * fires the breakfast and lunch alarms and expects a notification only for lunch. Notifications
 * are looked up by the "meal_reminders" tag with the meal category's ordinal as id.
 */
package jobs.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import analytics.DateUtils2;
import app.share.ReminderManager;
import coach.settings.SettingsTimeFragment;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import meal.MealCategory;

import java.time.Duration;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The rules the reminders rest on: reading reminder times, and which meals are reminded of. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

    /**
     * Hour and minute are compared as one string so a failure shows both. Minutes are not
     * zero-padded, so 19.05 compares as "19:5". The DateTime uses the default time zone.
     */
    private static void assertTime(int hour, int minute, Long millis) {
        DateTime time = new DateTime(millis);
        assertEquals(hour + ":" + minute, time.getHourOfDay() + ":" + time.getMinuteOfHour());
    }

    @Test
    public void reminderTimesAreReadOnBothClocks() {
        // The system clock is set to 12-hour mode before the conversions below.
        Settings.System.putString(Steps.app().getContentResolver(), Settings.System.TIME_12_24, "12");
        // Times as a 12-hour clock shows them (from Android 14 with a narrow no-break space
        // before AM/PM) are stored on the 24-hour clock.
        assertEquals("21.05", SettingsTimeFragment.normalizeTime24("9:05\u202FPM"));
        // Noon and midnight are the edge cases: 12 PM stays 12 and 12 AM becomes 0. The result
        // uses a dot and no leading zero on the hour.
        assertEquals("12.30", SettingsTimeFragment.normalizeTime24("12:30 PM"));
        assertEquals("0.30", SettingsTimeFragment.normalizeTime24("12:30\u202FAM"));
        // A shown time is read back as itself, so the time picker opens at it.
        assertEquals((21 * 60 + 5) * 60000L, DateUtils2.parseTimeMillis(DateUtils2.formatTimeString("21.05")));

        assertTime(19, 30, ReminderManager.parseTime("19.30"));
        // parseTime accepts a dot or colon separator and suffixes such as "p.m." or "am". An "h"
        // separator or an empty string give null rather than an exception.
        assertTime(19, 5, ReminderManager.parseTime("7:05 p.m."));
        assertTime(0, 30, ReminderManager.parseTime("12.30 am"));
        assertTime(12, 15, ReminderManager.parseTime("12:15 pm"));
        assertNull(ReminderManager.parseTime("19h30"));
        assertNull(ReminderManager.parseTime(""));
    }

    @Test
    public void onlyMealsNotYetLoggedAreReminded() throws Exception {
        shadowOf((Application) Steps.app()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        AppTestSupport.launchRegistered();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) Steps.app().getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowAlarmManager.ScheduledAlarm breakfast = Steps.alarmWith("MEAL_TYPE", "BREAKFAST");
        // The group id is read from the intent saved in the alarm's PendingIntent, with -1 if the
        // extra is absent. The breakfast is inserted into that same group, which is the one the
        // alarm checks.
        long breakfastGroup = shadowOf(breakfast.operation).getSavedIntent().getLongExtra("MealGroupId", -1);
        DatabaseController.getInstance(Steps.app()).insert(MealCategory.BREAKFAST, System.currentTimeMillis(), breakfastGroup);

        Steps.alarms().fireAlarm(breakfast);
        Steps.alarms().fireAlarm(Steps.alarmWith("MEAL_TYPE", "LUNCH"));
        // Both alarms fire before the looper runs, so each handler sees the database as it is
        // after the insert.
        AppTestSupport.idle(Duration.ZERO);
        assertNull(notifications.getNotification("meal_reminders", MealCategory.BREAKFAST.ordinal()));
        assertNotNull(notifications.getNotification("meal_reminders", MealCategory.LUNCH.ordinal()));
    }
}
