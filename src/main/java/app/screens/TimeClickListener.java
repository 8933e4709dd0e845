package app.screens;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

/**
 * Opens a time picker preset to hour and minute that follows the device's 24-hour setting. Variant
 * 0 needs a GoalOnboardingFragment, and so does any other variant; the cast
 * throws otherwise. The chosen time goes to TimeSetListener2 with the matching variant, 0 or 1.
 */
final public class TimeClickListener implements View.OnClickListener {
    public final int variant;
    public final BaseFragment fragment;
    public final View anchorView;
    public final int hour;
    public final int minute;

    public TimeClickListener(BaseFragment baseFragment, View view, int hour, int minute, int variant) {
        super();
        this.variant = variant;
        fragment = baseFragment;
        anchorView = view;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public final void onClick(View view) {
        int i = variant;
        View f2 = anchorView;
        BaseFragment baseFragment = fragment;
        switch (i) {
            case 0: {
                GoalOnboardingFragment goalOnboardingFragment = (GoalOnboardingFragment) baseFragment;
                int hour = this.hour;
                TimePickerDialog timePickerDialog = new TimePickerDialog(f2.getContext(), new TimeSetListener2(goalOnboardingFragment, 0),
                        hour, minute,
                        DateFormat.is24HourFormat(f2.getContext()));
                timePickerDialog.show();
                return;
            }
            default: {
                GoalOnboardingFragment goalsSettingsFragment = (GoalOnboardingFragment) baseFragment;
                int hour1 = this.hour;
                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        f2.getContext(), new TimeSetListener2(goalsSettingsFragment, 1),
                        hour1, minute, DateFormat.is24HourFormat(f2.getContext())
                );
                timePickerDialog.show();
                return;
            }
        }
    }
}
