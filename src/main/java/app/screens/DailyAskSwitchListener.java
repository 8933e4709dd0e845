/*
 * Persists the daily goal reminder as on or off each time the switch is toggled. It writes the new
 * checked state through ReminderStore, using the context of the view given at construction, and
 * logs it to standard output. Every variant value takes the same path.
 */
package app.screens;

import android.view.View;
import android.widget.CompoundButton;

import reminder.ReminderStore;

final public class DailyAskSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int variant;
    public final View view;

    public DailyAskSwitchListener(View view, int variant) {
        super();
        this.variant = variant;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton bv, boolean flag) {
        int i = variant;
        View view = this.view;
        switch (i) {
            case 0: {
                System.out.println("onCheckedChanged in daily ask: " + flag);
                ReminderStore.setGoalReminderEnabled(view.getContext(), flag);
                return;
            }
            default: {
                System.out.println("onCheckedChanged in daily ask: " + flag);
                ReminderStore.setGoalReminderEnabled(view.getContext(), flag);
                return;
            }
        }
    }
}
