/*
 * One click handler class serving three unrelated buttons, chosen by kind, with the three Object
 * fields cast differently for each kind. Kind 0 reveals the hidden options on
 * WelcomeOfferFragment, and kind 1 deletes a reminder and its row. Kind 2, built by the second
 * constructor, adds a reminder made from the given name and "14.00" and adds its row through
 * SettingsTimeFragment. Both reminder kinds edit the shared ReminderStore.reminders list, save to
 * the "shye_time_settings" preferences and then call notifyEnabled.
 */
package app.offer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.screens.BaseFragment;

import coach.settings.SettingsTimeFragment;

import fi.telretix.shye.ShyeApplication;

import reminder.Reminder;
import reminder.ReminderStore;

public final class OptionsClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseFragment host;
    /**
     * The field types depend on kind: for 0 a Button and two TextViews, for 1 the row View, a
     * Context and a Reminder, and for 2 a Context and two Strings. A mismatch throws
     * ClassCastException in onClick.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final LinearLayout layout;

    public OptionsClickListener(BaseFragment host, LinearLayout layout, View primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.host = host;
        this.layout = layout;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void onClick(View v) {
        LinearLayout container;
        Reminder reminder;
        WelcomeOfferFragment offerFragment;
        Context context;
        switch (this.kind) {
            case 0:
                offerFragment = (WelcomeOfferFragment) this.host;
                int noneAction = WelcomeOfferFragment.NONE;
                offerFragment.trackOfferEvent(2, "see_other_options_button", (String) null);
                // Hides the options layout and shows the three views passed in, in its place.
                this.layout.setVisibility(View.GONE);

                ((Button) this.primary).setVisibility(View.VISIBLE);
                ((TextView) this.secondary).setVisibility(View.VISIBLE);
                ((TextView) this.tertiary).setVisibility(View.VISIBLE);
                break;
            case 1:
                int defaultRequestCode = SettingsTimeFragment.REQUEST_CODE_DEFAULT;
                container = this.layout;
                container.removeView((View) this.primary);
                context = (Context) this.secondary;
                reminder = (Reminder) this.tertiary;
                String reminderId = reminder.key;
                // A negative index means the key is not in the list, and nothing is removed.
                int index = ReminderStore.indexOfReminder(reminderId);
                if (index >= 0) {
                    ReminderStore.reminders.remove(index);
                }

                // With no reminders left, both the saved list and the counter are cleared; mode 0
                // is Context.MODE_PRIVATE. Because the counter resets to 0, the next new reminder
                // is named user_reminder_0 again. While any reminder remains, the counter keeps
                // rising.
                if (ReminderStore.reminders.size() <= 0) {
                    String name = "shye_time_settings";

                    int mode = 0;
                    SharedPreferences preferences = context.getSharedPreferences(name, mode);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove("user_reminders");
                    editor.apply();

                    int resetCount = Integer.valueOf(0);


                    SharedPreferences pref = context.getSharedPreferences(name, mode);
                    SharedPreferences.Editor editor2 = pref.edit();
                    editor2.putInt("user_reminder_count", resetCount);
                    editor2.apply();
                } else {
                    ReminderStore.saveReminders(context);
                }

                ReminderStore.notifyEnabled();
                break;
            default:
                context = (Context) this.primary;
                // The stored counter gives the new id and is then bumped by one: a count of 3
                // yields "user_reminder_3", request code 3 + Reminder.LIMIT, and a stored count of
                // 4.
                Integer uniqueID = ReminderStore.getIntSetting(context, 0, "user_reminder_count");
                int currentCount = ReminderStore.getIntSetting(context, 0, "user_reminder_count");
                Integer key = (Integer) (currentCount + 1);
                String name = "shye_time_settings";

                int mode = 0;
                SharedPreferences preferences = context.getSharedPreferences(name, mode);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("user_reminder_count", key);
                editor.apply();

                String reminderName = "user_reminder_" + uniqueID;
                int requestCodeOffset = Reminder.LIMIT;

                Integer requestCode = uniqueID + requestCodeOffset;

                // The reminder is added to the in-memory list and saved before its row is built
                // with addReminderLine.
                Reminder newReminder = new Reminder(reminderName, requestCode, (String) this.secondary, (String) this.tertiary, Boolean.TRUE);
                ReminderStore.reminders.add(newReminder);

                ReminderStore.saveReminders(context);

                ReminderStore.notifyEnabled();
                SettingsTimeFragment settingsFragment = (SettingsTimeFragment) this.host;
                container = this.layout;
                String time = newReminder.time;
                String reminderLabel = newReminder.name;
                Boolean enabled = newReminder.enabled;
                int settingsRequestCode = SettingsTimeFragment.REQUEST_CODE_DEFAULT;
                settingsFragment.addReminderLine(context, container, newReminder, time, reminderLabel, enabled);

        }

    }

    /**
     * Builds the kind 2 listener for adding a reminder; "14.00" becomes the new Reminder's fourth
     * argument.
     */
    public OptionsClickListener(SettingsTimeFragment host, ShyeApplication context, String name, LinearLayout layout) {
        this.kind = 2;
        this.host = host;
        this.primary = context;

        this.secondary = name;
        this.tertiary = "14.00";
        this.layout = layout;
    }
}
