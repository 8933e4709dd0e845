package coach.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.f_2;

import analytics.DateUtils2;
import app.screens.DailyAskSwitchListener;
import app.screens.TimeClickListener;
import fi.seehowyoueat.coach.R;
import reminder.ReminderStore;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * "My goal" in the settings: the main goal text and the daily goal reminder, its on/off switch and
 * time. Opening it clears the settings tab's goal red dot.
 */
public class GoalsSettingsFragment extends SettingsBaseFragment {
    public EditText goalEditText;
    public CheckBox reminderCheckbox;
    public TextView reminderTimeText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) return null;
        View root = inflater.inflate(R.layout.fragment_settings_goals, container, false);
        setupBackButton(root);
        Toolbar actionBar = root.findViewById(R.id.frag_action_bar);
        ((TextView) actionBar.findViewById(R.id.toolbar_title)).setText(R.string.settings_my_goal);
        ((ImageView) actionBar.findViewById(R.id.toolbar_icon)).setImageResource(R.drawable.reminders_green);

        f_2 prefs = f_2.b(root.getContext());
        prefs.p("goal.red.dot", false);
        goalEditText = root.findViewById(R.id.settings_goals_main_goal);
        goalEditText.setText(prefs.k("goals.main_goal", ""));

        // The switch and the time use the same stored values as the goal onboarding page.
        reminderCheckbox = root.findViewById(R.id.settings_goals_reminder_check);
        reminderCheckbox.setChecked(ReminderStore.getIntSetting(root.getContext(), 1, "goal_reminder_enabled") == 1);
        reminderCheckbox.setOnCheckedChangeListener(new DailyAskSwitchListener(root, 1));
        reminderTimeText = root.findViewById(R.id.settings_goals_reminder_time);
        String storedTime = ReminderStore.getStringSetting(root.getContext(), "goal_reminder_time", "");
        reminderTimeText.setText(DateUtils2.formatTimeString(storedTime.isEmpty() ? "19:30" : storedTime));

        // The picker opens at the time shown, read back in UTC so the zone does not shift it.
        long shownTime = DateUtils2.parseTimeMillis(reminderTimeText.getText().toString());
        DateTime dateTime = new DateTime(shownTime, DateTimeZone.UTC);
        int hourOfDay = dateTime.getChronology().hourOfDay().get(dateTime.getMillis());
        int minute = dateTime.getChronology().minuteOfHour().get(dateTime.getMillis());
        reminderTimeText.setOnClickListener(new TimeClickListener(this, root, hourOfDay, minute, 1));
        return root;
    }

    @Override
    public final void onPause() {
        // The goal text is saved whenever the screen is left.
        if (goalEditText != null) {
            f_2.b(getActivity()).w("goals.main_goal", goalEditText.getText().toString());
        }
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        goalEditText = null;
        reminderCheckbox = null;
        reminderTimeText = null;
        super.onDestroyView();
    }
}
