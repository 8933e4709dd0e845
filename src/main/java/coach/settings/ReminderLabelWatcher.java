/*
 * Text watcher on a custom reminder's time button that converts the new text to 24-hour form with
 * normalizeTime24, stores it in reminder.time and saves the reminder. Example on a 12-hour device:
 * '7:05 PM' becomes '19.05'.
 */
package coach.settings;

import android.content.Context;
import android.text.Editable;

import reminder.Reminder;
import reminder.ReminderStore;

import text.layout.TextWatcherAdapter;

public final class ReminderLabelWatcher extends TextWatcherAdapter {
    public final Reminder reminder;
    public final Context context;
    public final SettingsTimeFragment owner;

    public ReminderLabelWatcher(SettingsTimeFragment owner, Reminder reminder, Context context) {
        super(1);
        this.owner = owner;
        this.reminder = reminder;
        this.context = context;
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String value = s.toString();
        String normalizedValue = SettingsTimeFragment.normalizeTime24(value);
        reminder.time = normalizedValue;
        ReminderStore.updateReminder(context, reminder);
    }
}
