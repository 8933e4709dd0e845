/*
 * Text watcher on a meal's time button that saves the time picked in the owning fragment. It
 * rebuilds the time from owner.hour and owner.minute, which onItemAction sets before changing the
 * button text, and writes it under the meal's timeKeys key when it differs from the stored one,
 * then notifies ReminderStore. The chosen hour is logged to analytics afterwards.
 */
package coach.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;

import analytics.DateUtils2;

import fi.telretix.shye.ShyeApplication;

import meal.MealCategory;

import reminder.ReminderStore;

import tracking.Analytics;

import text.layout.TextWatcherAdapter;

public final class MealLabelWatcher extends TextWatcherAdapter {
    public final SettingsTimeFragment owner;
    public final MealCategory meal;

    public MealLabelWatcher(SettingsTimeFragment owner, MealCategory meal) {
        super(1);
        this.owner = owner;
        this.meal = meal;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Minutes are not zero-padded here: hour 7 and minute 5 give '7.5'.
        String updateDate = owner.hour + "." + owner.minute;
        Context context = ShyeApplication.instance;

        String keyName = (String) ReminderStore.timeKeys.get(meal);
        String currentDate = ReminderStore.getStringSetting(context, keyName, "");


        if (!currentDate.equals(updateDate)) {
            // Set new time
            meal.toString();
            keyName = (String) ReminderStore.timeKeys.get(meal);

            SharedPreferences prefsObj = context.getSharedPreferences(
                "shye_time_settings",
                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefsObj.edit();
            editor.putString(keyName, updateDate);
            editor.apply();

            ReminderStore.getTimeMillis(context, meal);
            DateUtils2.startOfDayMillis(DateUtils2.currentTimeMillis());

            ReminderStore.notifyDisabled();
        }

        // Report the chosen hour for this meal
        try {
            // Any exception from logging is swallowed, so it can't break the save above.
            Analytics.logEvent(Integer.toString(owner.hour), meal.toString());
        } catch (Exception e) {}
    }
}
