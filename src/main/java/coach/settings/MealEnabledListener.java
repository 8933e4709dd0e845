/*
 * Checkbox listener for a fixed meal line that saves the meal's enabled flag and logs the toggle.
 * It reads the stored flag, writes 1 or 0 under the meal's enabledKeys key only when that differs,
 * then calls ReminderStore.notifyDisabled; the analytics action is queued on every toggle.
 */
package coach.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import analytics.ActionTask;

import app.ui.StringFormatter;

import fi.telretix.shye.ShyeApplication;

import meal.MealCategory;

import reminder.ReminderStore;


public final class MealEnabledListener implements CompoundButton.OnCheckedChangeListener {
    public final MealCategory meal;
    public final CheckBox box;

    public MealEnabledListener(MealCategory meal, CheckBox box) {
        this.meal = meal;
        this.box = box;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved flag: 1 enabled, 0 disabled, -1 not set.
        Context context = ShyeApplication.instance;
        String keyName = (String) ReminderStore.enabledKeys.get(meal);
        // Example: an unset flag reads -1, so checking the box (1) differs and is saved; checking
        // again when 1 is already stored skips the write.
        int legacyEnabled = ReminderStore.getIntSetting(context, -1, keyName);

        // Store the new meal flag when it differs from the saved one
        if (legacyEnabled != (isChecked ? 1 : 0)) {
            keyName = (String) ReminderStore.enabledKeys.get(meal);

            SharedPreferences prefsObj = context.getSharedPreferences(
                "shye_time_settings",
                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefsObj.edit();
            editor.putInt(keyName, isChecked ? 1 : 0);
            editor.apply();

            ReminderStore.notifyDisabled();
        }

        // The label reads like 'Enabled, ' followed by the meal's string form, sent as ActionTask
        // code 12 on the shared executor.
        String label = StringFormatter.join(box.isChecked() ? "Enabled" : "Disabled", ", ", meal.toString());
        ShyeApplication.getContainer().executor.execute(new ActionTask(label, 12));
    }
}
