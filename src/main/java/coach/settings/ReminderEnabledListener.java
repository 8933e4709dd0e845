/*
 * Checkbox listener for a custom reminder row that copies the checked state into reminder.enabled
 * and saves the whole reminder through ReminderStore.updateReminder on every toggle.
 */
package coach.settings;

import android.content.Context;
import android.widget.CompoundButton;

import fi.telretix.shye.utils.CustomEditText;

import reminder.Reminder;
import reminder.ReminderStore;

public final class ReminderEnabledListener implements CompoundButton.OnCheckedChangeListener {
    public final CustomEditText labelEdit;
    public final Reminder reminder;
    public final Context context;

    public ReminderEnabledListener(CustomEditText labelEdit, Reminder reminder, Context context) {
        this.labelEdit = labelEdit;
        this.reminder = reminder;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String reminderLabel = labelEdit.getText().toString();
        Boolean value = isChecked;
        reminder.enabled = value;
        // The reminder is the same object the row's other listeners edit, so its current name and
        // time are saved along with the flag.
        ReminderStore.updateReminder(context, reminder);
    }
}
