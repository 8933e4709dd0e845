/*
 * Onboarding page where the user writes a main goal, edits up to seven benefit lines and sets a
 * daily goal reminder time. onCreateView fills the fields from stored settings and connects their
 * listeners. The two change flags decide what saveGoalChanges, called from onPause, writes back.
 * The view fields are set in onCreateView and cleared in onDestroy, so saveGoalChanges must run
 * while they are set.
 */
package app.screens;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.AnalyticsEvents;
import analytics.DateUtils2;
import callbacks.DrinkClickListener;
import com.google.android.gms.common.f_2;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.seehowyoueat.coach.R;
import reminder.ReminderStore;
import tasks.DialogDismissTask;
import common.HideVisitor;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Displays the "Goals & Benefits" settings screen.
 */
public class GoalOnboardingFragment extends BaseFragment {
    public EditText m_goalEditText;
    public LinearLayout m_benefitsContainer;
    public Button m_addBenefitButton;
    public CheckBox goalCheckbox;
    public TextView m_goalReminderTime;
    /**
     * These are write flags: saveGoalChanges stores the goal or the benefits only when the
     * matching flag is true, and then clears that flag.
     */
    public boolean m_goalChanged = false;
    public boolean m_benefitsChanged = false;
    public static final int NO_FLAG = 0;
    public HideVisitor m_registrationHelper;
    public ActivityResultLauncher<String> m_importFileLauncher;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the instance lookup is done here, and its return value is not kept.
        DatabaseController.getInstance(getContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built and null is returned.
        if (container == null) return null;
        View root = inflater.inflate(R.layout.fragment_onboarding_goal, container, false);
        AnalyticsEvents.logOnboardingEvent("shown", null, null, "ob_page_6", "ob_set_goal_page", null, null, false, null, null);
        // When opened from the intro, the action bar is hidden and an intro label is shown
        // instead. getArguments must be non-null at this point.
        if (getArguments().getBoolean("ARG_KEY_FROM_INTRO", false)) {
            root.findViewById(R.id.frag_action_bar).setVisibility(View.GONE);
            root.findViewById(R.id.frag_settings_goals_intro_label).setVisibility(View.VISIBLE);
        }

        f_2 prefs = f_2.b(root.getContext());
        m_goalEditText = root.findViewById(R.id.frag_settings_goals_main_goal);
        m_goalEditText.setText(prefs.k("goals.main_goal", ""));
        m_goalEditText.addTextChangedListener(new EditChangeWatcher(this, 0));
        Button dialogOpenButton = root.findViewById(R.id.test_dialog_opener);
        dialogOpenButton.setOnClickListener(new ActionClickListener(this, 0));
        // Prepare the benefits list
        m_benefitsContainer = root.findViewById(R.id.frag_settings_goals_benefits_container);
        m_addBenefitButton = root.findViewById(R.id.frag_settings_goals_add_benefit_button);
        m_addBenefitButton.setOnClickListener(new ActionClickListener(this, 1));
        // Retrieve the benefit list
        String[] benefits = prefs.l();
        // If there is no benefit list set then use default benefits.
        if (benefits == null) {
            benefits = new String[]{
                    getString(R.string.default_benefit_name_1),
                    getString(R.string.default_benefit_name_2),
                    getString(R.string.default_benefit_name_3)};
        }
        // Load all the benefits if any
        for (String currentBenefit : benefits) {
            // Each call sets m_benefitsChanged, so loading even the stored list marks the benefits
            // as changed and the next onPause writes them back. Entries past the seventh are
            // dropped by the cap in addBenefitField.
            addBenefitField(currentBenefit);
        }
        goalCheckbox = root.findViewById(R.id.goal_check_checkbox);
        int goalEnabled = ReminderStore.getIntSetting(root.getContext(), 1, "goal_reminder_enabled");
        // The box is ticked only when the stored value is exactly 1.
        goalCheckbox.setChecked(goalEnabled == 1);
        goalCheckbox.setOnCheckedChangeListener(new DailyAskSwitchListener(root, 0));
        m_goalReminderTime = root.findViewById(R.id.edit_goal_edittext);
        m_goalReminderTime.setText(DateUtils2.formatTimeString(ReminderStore.getStringSetting(root.getContext(), "goal_reminder_time", "")));
        // An empty formatted time falls back to a 19:30 default, which goes through the same
        // formatter so it matches stored times.
        if (m_goalReminderTime.getText().toString().equals("")) {
            String goalCheckTime = "19:30";
            goalCheckTime = DateUtils2.formatTimeString(goalCheckTime);
            m_goalReminderTime.setText(goalCheckTime);
        }
        // The shown time is parsed back to milliseconds, and its hour and minute are read in UTC.
        // These values seed TimeClickListener for the reminder field.
        long goalCheckTime2 = DateUtils2.parseTimeMillis(m_goalReminderTime.getText().toString());
        DateTime dateTime = new DateTime(goalCheckTime2, DateTimeZone.UTC);
        int hourOfDay = dateTime.getChronology().hourOfDay().get(dateTime.getMillis());
        int minute = dateTime.getChronology().minuteOfHour().get(dateTime.getMillis());

        m_goalReminderTime.setOnClickListener(new TimeClickListener(this, root, hourOfDay, minute, 0));
        Button nextButton = root.findViewById(R.id.exitButton);
        nextButton.setOnClickListener(new ActionClickListener(this, 2));



        f_2 prefs2 = f_2.b(getContext());
        // When this welcome.letter.accepted lookup returns true, a non-cancelable notice dialog is
        // shown.
        if (prefs2.c("welcome.letter.accepted", false)) {

            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.welcome_letter_dialog_message_coach_registration)
                    .setTitle(R.string.welcome_letter_dialog_title)
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogCancelListener(5)).show();
            Handler handler = new Handler();
            // DialogDismissTask receives the dialog 5000 ms later.
            handler.postDelayed(new DialogDismissTask(this, 21, dialog), 5000);
            // getButton returns the button only after show(), so the OK button is disabled on the
            // displayed dialog rather than on the builder.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }

        // registerForActivityResult must be called before the fragment is started, and
        // onCreateView runs early enough. The permission result goes to DrinkClickListener.
        m_importFileLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new DrinkClickListener(3, this));


        TextView benefitsView = root.findViewById(R.id.benefits);
        String text = benefitsView.getText().toString();
        // A single-line benefits label gets a fixed height of 120 raw pixels, not dp, so its size
        // varies with screen density.
        if (!text.contains("\n")) {
            // Get the current layout parameters
            ViewGroup.LayoutParams layoutParams = benefitsView.getLayoutParams();

            layoutParams.height = 120;

            // Apply the new layout parameters to the TextView
            benefitsView.setLayoutParams(layoutParams);
        }


        return root;
    }

    @Override
    public final void onDestroy() {
        // Releases the view references when the fragment is destroyed. onPause, and so
        // saveGoalChanges, has already run by then.
        m_goalEditText = null;
        m_benefitsContainer = null;
        m_addBenefitButton = null;
        goalCheckbox = null;
        m_goalReminderTime = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Saving on every pause keeps edits whenever the page leaves the foreground, before the
        // views are released.
        saveGoalChanges();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Adds a new benefits edit field to the container
     */
    public final void addBenefitField(String text) {
        // Don't add more than 7 items
        if (m_benefitsContainer.getChildCount() >= 7) return;
        // Add new text field
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The field is inflated without being attached, so the LinearLayout params below take
        // effect when it is added.
        View item = inflater.inflate(R.layout.benefit_text_field, m_benefitsContainer, false);
        ImageButton removeButton = item.findViewById(R.id.remove);
        EditText editText = item.findViewById(R.id.edit);
        editText.setText(text);
        editText.addTextChangedListener(new EditChangeWatcher(this, 1));
        removeButton.setOnClickListener(new androidx.appcompat.widget.ScreenClickListener(this, 4, item));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 8 dp top margin is converted to pixels for the current density. At density 2.0 this
        // is 16 px.
        params.topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        m_benefitsContainer.addView(item, params);
        // Hide add button when maximum is reached
        if (m_benefitsContainer.getChildCount() >= 7) {
            m_addBenefitButton.setVisibility(View.GONE);
        } else {
            m_addBenefitButton.setVisibility(View.VISIBLE);
        }
        // Any added field, including the ones loaded at start, marks the list for saving.
        m_benefitsChanged = true;
    }

    /**
     * This method assumes the benefit UI elements have already been loaded into the view.
     */
    public final void saveGoalChanges() {
        f_2 prefs = f_2.b(getActivity());

        // Update main goal if it has changed
        if (m_goalChanged) {
            String mainGoal = m_goalEditText.getText().toString();
            AnalyticsEvents.logOnboardingEvent("written", "goal_text_field", null, "ob_page_6", "ob_set_goal_page",
                    null, mainGoal, false, null, null);
            // The flag is cleared before writing, so a second save without new edits writes
            // nothing.
            m_goalChanged = false;
            prefs.w("goals.main_goal", mainGoal);
        }

        // Update benefits if they have changed
        if (m_benefitsChanged) {
            m_benefitsChanged = false;
            // Benefits are rebuilt from the container's children in display order, each read from
            // its edit field. With zero children, an empty array is passed to m.
            int benefitCount = m_benefitsContainer.getChildCount();
            String[] benefits = new String[benefitCount];
            if (benefitCount > 0) {
                for (int i = 0; i < benefitCount; ++i) {
                    View current = m_benefitsContainer.getChildAt(i);
                    EditText benefitEdit = current.findViewById(R.id.edit);
                    benefits[i] = benefitEdit.getText().toString();
                }
            }
            prefs.m(benefits);
        }
    }
}
