/*
 * Saves the time chosen in a picker as the goal reminder time and updates the fragment's
 * reminder-time label. Both branches write through ReminderStore.setGoalReminderTime, then read
 * the stored "goal_reminder_time" value back and show it formatted by DateUtils2.formatTimeString.
 * The non-zero branch also logs the hour.
 */
package app.screens;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import analytics.DateUtils2;
import reminder.ReminderStore;

/**
 * Stores the chosen time as "hour.minute" without zero padding; 7:05 becomes "7.5". Variant 0
 * needs a GoalOnboardingFragment, and so does any other variant.
 */
final public class TimeSetListener2 implements TimePickerDialog.OnTimeSetListener {
    /**
     * Picks the branch; both branches store and display the time in the same way.
     */
    public final int variant;
    public final BaseFragment fragment;

    public TimeSetListener2(BaseFragment baseFragment, int variant) {
        super();
        this.variant = variant;
        fragment = baseFragment;
    }

    @Override
    public final void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
        int i = variant;
        BaseFragment baseFragment = fragment;
        switch (i) {
            case 0: {
                StringBuilder tm =
                        new StringBuilder().append(hourOfDay).append('.').append(minute);
                ReminderStore.setGoalReminderTime(tp.getContext(), tm.toString());
                TextView tv = ((GoalOnboardingFragment) baseFragment).m_goalReminderTime;
                // The label is set from the value read back from the store, not from the string
                // just built, so it shows what was saved. An absent setting reads as the empty
                // string.
                String gt = ReminderStore.getStringSetting(tp.getContext(), "goal_reminder_time", "");
                tv.setText(DateUtils2.formatTimeString(gt));
                return;
            }
            default: {
                System.out.println("hourOfDay: " + hourOfDay);
                ReminderStore.setGoalReminderTime(
                        tp.getContext(), hourOfDay + "." + minute
                );
                TextView tv = ((GoalOnboardingFragment) baseFragment).m_goalReminderTime;
                String gt = ReminderStore.getStringSetting(tp.getContext(), "goal_reminder_time", "");
                tv.setText(DateUtils2.formatTimeString(gt));
                return;
            }
        }
    }
}
