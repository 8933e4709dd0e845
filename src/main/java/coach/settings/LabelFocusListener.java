/*
 * Focus listener that commits a label when its edit field loses focus, writing it either to a
 * custom Reminder or to a meal category's text setting. The constructor chosen fixes mode: the
 * Reminder constructor sets 0 and the MealCategory one sets 1, and target holds the matching
 * object, cast back in onFocusChange. A non-empty text is saved and redrawn through
 * styleTimeSuffix; an empty text is not saved and the field is reset to originalLabel. Gaining
 * focus does nothing.
 */
package coach.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.utils.CustomEditText;

import meal.MealCategory;

import reminder.Reminder;
import reminder.ReminderStore;

public final class LabelFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final CustomEditText labelEdit;
    /**
     * Reminder in mode 0, MealCategory in mode 1; the casts in onFocusChange depend on this
     * pairing.
     */
    public final Object target;
    public final Context context;
    /**
     * Label captured when the listener was built, used to refill a field left empty.
     */
    public final SpannableString originalLabel;

    public final SettingsTimeFragment owner;

    public LabelFocusListener(SettingsTimeFragment owner, CustomEditText labelEdit, Reminder reminder, Context context, SpannableString originalLabel) {
        this.mode = 0;
        this.owner = owner;
        this.labelEdit = labelEdit;
        this.target = reminder;
        this.context = context;
        this.originalLabel = originalLabel;
    }

    public LabelFocusListener(SettingsTimeFragment owner, CustomEditText labelEdit, ShyeApplication context, MealCategory target, SpannableString originalLabel) {
        this.mode = 1;
        this.owner = owner;
        this.labelEdit = labelEdit;
        this.target = target;
        this.context = context;
        this.originalLabel = originalLabel;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0:
                if (hasFocus) {
                } else {
                    if (labelEdit != null) {
                        if (labelEdit.getText() != null) {
                            // An empty entry is never stored, so a label can't be cleared to
                            // blank.
                            if (labelEdit.getText().toString() != null
                                && !labelEdit.getText().toString().isEmpty()) {
                                String value = labelEdit.getText().toString();
                                Reminder reminder = (Reminder) target;
                                reminder.name = value;
                                ReminderStore.updateReminder(context, reminder);
                                // Re-setting the text applies the smaller size from the first '('
                                // onward, e.g. 'Lunch (work)' gets its '(work)' part shrunk.
                                CharSequence styledValue = SettingsTimeFragment.styleTimeSuffix(value);
                                labelEdit.setText(styledValue, TextView.BufferType.EDITABLE);
                            } else {
                                labelEdit.setText(originalLabel, TextView.BufferType.EDITABLE);
                            }
                        }
                    }
                }
                break;
            default:
                if (hasFocus) {
                } else {
                    if (labelEdit != null) {
                        if (labelEdit.getText() != null) {
                            if (labelEdit.getText().toString() != null
                                && !labelEdit.getText().toString().isEmpty()) {
                                String value = labelEdit.getText().toString();
                                MealCategory targetMeal = (MealCategory) target;
                                // textKeys maps the meal category to its preference key in the
                                // shye_time_settings file, the same file MealEnabledListener and
                                // MealLabelWatcher write.
                                String keyName = (String) ReminderStore.textKeys.get(targetMeal);
                                SharedPreferences prefsObj = context.getSharedPreferences(
                                    "shye_time_settings",
                                    Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefsObj.edit();
                                editor.putString(keyName, value);
                                // apply commits the edit asynchronously, so the call returns
                                // without waiting for the disk write.
                                editor.apply();

                                CharSequence styledValue = SettingsTimeFragment.styleTimeSuffix(value);
                                labelEdit.setText(styledValue, TextView.BufferType.EDITABLE);
                            } else {
                                labelEdit.setText(originalLabel, TextView.BufferType.EDITABLE);
                            }
                        }
                    }
                }
                break;
        }
    }
}
