/*
 * Drives the reminder and My goal settings screens of a launched MainActivity. It checks both the
 * "shye_time_settings" preferences and the alarms held by Robolectric's alarm manager.
 * openReminders reaches the reminders screen through the More tab. pickTime taps a time view, sets
 * the TimePickerDialog that opens, and confirms it. The tests cover a meal time stored as "H.mm"
 * with its alarm rescheduled and its switch cancelling the alarm. They also cover custom reminders
 * being added, retimed, switched off and deleted. The last test checks that goal, benefits and
 * reminder time are stored and shown again.
 */
package jobs.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import coach.settings.SettingsTimeFragment;
import com.google.android.gms.common.f_2;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import meal.MealCategory;
import reminder.Reminder;
import reminder.ReminderStore;

import java.time.Duration;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The reminder settings screen stores what the user sets and (re)schedules the alarms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ReminderSettingsTest {

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences timeSettings() {
        return Steps.app().getSharedPreferences("shye_time_settings", 0);
    }

    private static SettingsTimeFragment openReminders(MainActivity main) {
        Steps.selectTab(main, Steps.MORE);
        Steps.click(main, R.id.more_menu_reminders);
        // The cast relies on the reminders entry putting SettingsTimeFragment on top of the stack.
        return (SettingsTimeFragment) Steps.top(main);
    }

    /**
     * updateTime only moves the picker. The app sees the new time when the positive button
     * triggers the dialog's time-set listener.
     */
    private static void pickTime(View timeButton, int hour, int minute) {
        Steps.click(timeButton);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        Steps.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void mealTimeIsStoredAndRescheduledAndOffCancelsIt() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        // The breakfast alarm exists right after launch, before the screen is opened.
        assertNotNull("meal alarms are scheduled from the start", Steps.alarmWith("MEAL_TYPE", "BREAKFAST"));
        View breakfast = openReminders(main).getView().findViewById(R.id.breakfast_line);

        pickTime(breakfast.findViewById(R.id.time_value), 6, 45);
        // The time is stored as "6.45", with a dot and no leading zero on the hour, under the
        // breakfast key from ReminderStore.timeKeys. The map is raw, hence the cast.
        assertEquals("6.45", timeSettings().getString((String) ReminderStore.timeKeys.get(MealCategory.BREAKFAST), null));
        ShadowAlarmManager.ScheduledAlarm alarm = Steps.alarmWith("MEAL_TYPE", "BREAKFAST");
        DateTime at = new DateTime(alarm.getTriggerAtMs());
        assertEquals(6, at.getHourOfDay());
        assertEquals(45, at.getMinuteOfHour());
        // Hour and minute match whatever the day. The trigger lies in the future, so a 6:45
        // already past today falls on a later day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        Steps.click(breakfast.findViewById(R.id.time_enabled));
        // The default of 1 means a missing key fails the check, so switching off must store 0
        // explicitly. The lunch alarm below shows only breakfast was cancelled.
        assertEquals(0, timeSettings().getInt((String) ReminderStore.enabledKeys.get(MealCategory.BREAKFAST), 1));
        assertNull(Steps.alarmWith("MEAL_TYPE", "BREAKFAST"));
        assertNotNull(Steps.alarmWith("MEAL_TYPE", "LUNCH"));
    }

    @Test
    public void customRemindersCanBeAddedTimedAndDeleted() throws Exception {
        Steps.redeemCoachCode();
        MainActivity main = AppTestSupport.launchRegistered();
        View screen = openReminders(main).getView();
        LinearLayout list = screen.findViewById(R.id.notification_new_list);

        Steps.click(screen, R.id.add_notification_button);
        assertEquals(1, list.getChildCount());
        // The new reminder's key must appear in the "user_reminders" string, and its alarm is
        // found by that key in the user_reminder_ID extra.
        Reminder added = (Reminder) ReminderStore.loadReminders(ShyeApplication.instance).get(0);
        assertTrue(timeSettings().getString("user_reminders", "").contains(added.key));
        // A new reminder rings at 14.00 until its time is changed.
        DateTime at = new DateTime(Steps.alarmWith("user_reminder_ID", added.key).getTriggerAtMs());
        assertEquals(14, at.getHourOfDay());

        // Child 0 is the row of the only reminder in the list.
        pickTime(list.getChildAt(0).findViewById(R.id.time_value), 21, 5);
        assertEquals("21.05", added.time);
        at = new DateTime(Steps.alarmWith("user_reminder_ID", added.key).getTriggerAtMs());
        assertEquals(21, at.getHourOfDay());
        assertEquals(5, at.getMinuteOfHour());

        // Off: the reminder stays in the list but its alarm goes.
        Steps.click(list.getChildAt(0).findViewById(R.id.time_enabled));
        assertFalse(added.enabled);
        assertNull(Steps.alarmWith("user_reminder_ID", added.key));

        // Deleting the last reminder removes the "user_reminders" key entirely instead of leaving
        // an empty value.
        Steps.click(list.getChildAt(0).findViewById(R.id.minus_button));
        assertEquals(0, list.getChildCount());
        assertFalse(timeSettings().contains("user_reminders"));
    }

    @Test
    public void myGoalStoresGoalBenefitsAndReminderAndShowsThemAgain() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        Steps.selectTab(main, Steps.MORE);
        Steps.click(main, R.id.more_menu_goals);
        View screen = Steps.top(main).getView();

        ((EditText) screen.findViewById(R.id.frag_settings_goals_main_goal)).setText("Eat slower");
        LinearLayout benefits = screen.findViewById(R.id.frag_settings_goals_benefits_container);
        // The added benefit is read at child index 3, so the container already holds three rows.
        // After reopening the screen, the count expected is 4.
        Steps.click(screen, R.id.frag_settings_goals_add_benefit_button);
        ((EditText) benefits.getChildAt(3).findViewById(R.id.edit)).setText("More energy");
        pickTime(screen.findViewById(R.id.edit_goal_edittext), 21, 15);
        assertEquals("21.15", timeSettings().getString("goal_reminder_time", null));
        DateTime at = new DateTime(Steps.alarmWith("progress_reminder", true).getTriggerAtMs());
        assertEquals(21, at.getHourOfDay());
        assertEquals(15, at.getMinuteOfHour());
        // Going back and idling lets the goal screen save its fields before the stored benefits
        // are read.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle(Duration.ofMillis(500));
        assertEquals("More energy", f_2.b(main).l()[3]);

        // Opened again, the screen shows what was stored; its switch turns the reminder off.
        Steps.click(main, R.id.more_menu_goals);
        screen = Steps.top(main).getView();
        assertEquals("Eat slower", ((EditText) screen.findViewById(R.id.frag_settings_goals_main_goal)).getText().toString());
        benefits = screen.findViewById(R.id.frag_settings_goals_benefits_container);
        assertEquals(4, benefits.getChildCount());
        assertEquals("More energy", ((EditText) benefits.getChildAt(3).findViewById(R.id.edit)).getText().toString());
        // The checkbox stores 0 for the goal reminder and cancels its alarm.
        Steps.click(screen.findViewById(R.id.goal_check_checkbox));
        assertEquals(0, timeSettings().getInt("goal_reminder_enabled", 1));
        assertNull(Steps.alarmWith("progress_reminder", true));
    }
}
