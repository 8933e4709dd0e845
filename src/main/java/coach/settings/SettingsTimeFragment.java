/*
 * Fragment for the reminders screen: six fixed meal lines, each tied to a MealCategory's stored
 * time, label and enabled flag, plus, with premium access, a list of custom reminders loaded from
 * ReminderStore. Rows get listeners from this package that save each change: a time button opens a
 * picker whose result arrives in onItemAction, which stores hour and minute and rewrites the
 * button text, and that text change fires the watcher that persists the time. Initial values are
 * set before listeners are attached, so filling the rows saves nothing. Leaving the view notifies
 * ReminderStore's listeners.
 */
package coach.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;

import access.AccessChecks;

import analytics.DateUtils2;
import analytics.OnItemActionListener;

import app.offer.OptionsClickListener;
import app.screens.TimePickerClickListener;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.utils.CustomEditText;
import fi.seehowyoueat.coach.R;

import meal.Meal2;
import meal.MealCategory;

import reminder.Reminder;
import reminder.ReminderListener;
import reminder.ReminderStore;

import support.CustomEditCallback;
import support.TargetVisitor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingsTimeFragment extends SettingsBaseFragment implements OnItemActionListener {
    public static final int REQUEST_CODE_DEFAULT = 0;

    /**
     * Last time picked, set by onItemAction and read by MealLabelWatcher right after, when the
     * button text changes.
     */
    public int hour, minute;

    /**
     * Converts a 12-hour time string to 'H.MM' in 24-hour form; on a 24-hour device, or when hour
     * or minute fail to parse, the input is returned unchanged.
     */
    public static String normalizeTime24(String valueStr) {
        ArrayList<Reminder> reminders = ReminderStore.reminders;
        if (!DateFormat.is24HourFormat(ShyeApplication.instance)) {
            // Android 14 and later put a narrow no-break space (U+202F) before AM/PM, which \s does
            // not match.
            String[] valuesArr = valueStr.split("\\.|:|\\s|\u202F");
            try {
                int h = Integer.parseInt(valuesArr[0]);
                int m = Integer.parseInt(valuesArr[1]);
                // Example: '7:05 PM' splits into '7', '05' and 'PM', giving 19 and 5, so '19.05';
                // '12:15 PM' keeps hour 12 and '12:30 AM' becomes '0.30'.
                if (valuesArr[2] != null && (valuesArr[2].toLowerCase().contains("ip")
                    || valuesArr[2].toLowerCase().contains("pm")) && h != 12) {
                    h += 12; // PM
                } else if (valuesArr[2] != null && (valuesArr[2].toLowerCase().contains("ap")
                    || valuesArr[2].toLowerCase().contains("am")) && h == 12) {
                    h = 0; // 12 AM is hour 0
                }
                // Minutes are padded to two digits but hours are not, so 9:05 AM gives '9.05'.
                valueStr = h + "." + String.format("%02d", m);
            } catch (NumberFormatException e) {
            }
        }
        return valueStr;
    }

    /**
     * Wraps the text in a SpannableString and shrinks everything from the first '(' to the end to
     * 80% size; text without '(' is returned unstyled.
     */
    public static SpannableString styleTimeSuffix(String value) {
        SpannableString styledValue = new SpannableString(value);
        if (value.contains("(")) {
            int timeSuffixStartIndex = value.indexOf("(");
            try {
                // Example: for 'Lunch (12)' the span covers indices 6 to 10. INCLUSIVE_EXCLUSIVE
                // makes text typed at the span's start take the small size, but not text typed at
                // its end.
                styledValue.setSpan(new RelativeSizeSpan(0.8f),
                    timeSuffixStartIndex, value.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException e) {
            }
        }
        return styledValue;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Title and icon go on the toolbar inflated with the layout, so this runs after onCreateView
     * has returned the view.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar actionBar = view.findViewById(R.id.frag_action_bar);
        TextView barLabel = actionBar.findViewById(R.id.toolbar_title);
        barLabel.setText(R.string.reminders);
        ImageView menuIcon = actionBar.findViewById(R.id.toolbar_icon);
        menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.reminders_green));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent,
        Bundle savedInstanceState) {
        View view = null;

        // With no container the fragment shows no UI and nothing below runs.
        if (parent == null) { return view; }

        view = inflater.inflate(R.layout.fragment_setting_time, parent, false);

        super.setupBackButton(view);

        // Each meal line is bound to the settings of its meal category.

        bindMealLine(view, R.id.breakfast_line, MealCategory.BREAKFAST);
        bindMealLine(view, R.id.morning_snack_line, MealCategory.MORNING_SNACK);
        bindMealLine(view, R.id.lunch_line, MealCategory.LUNCH);
        bindMealLine(view, R.id.snack_line, MealCategory.SNACK);
        bindMealLine(view, R.id.dinner_line, MealCategory.DINNER);
        bindMealLine(view, R.id.evening_snack_line, MealCategory.EVENING_SNACK);

        final String defaultNewNotificationTimeName =
            getResources().getString(R.string.notification_name_default_text);

        // Custom reminders area
        final LinearLayout contentLayout = view.findViewById(R.id.page_content);
        final Space notificationSpace = view.findViewById(R.id.notification_space);
        final LinearLayout notificationAddNewArea =
            view.findViewById(R.id.notifications_add_new_area);
        ImageButton addButton = notificationAddNewArea.findViewById(R.id.add_notification_button);
        TextView addButtonLabel =
            notificationAddNewArea.findViewById(R.id.notification_header_label);
        LinearLayout newNotificationsList =
            notificationAddNewArea.findViewById(R.id.notification_new_list);

        // Premium users see the custom reminders area; the content layout is switched to
        // WRAP_CONTENT so it grows as rows are added.
        if (AccessChecks.hasPremiumAccess(getContext())) {
            // Load the saved custom reminders
            ShyeApplication app = ShyeApplication.instance;
            List<Reminder> newReminders =
                ReminderStore.loadReminders(app);
            notificationSpace.setVisibility(View.VISIBLE);
            notificationAddNewArea.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
            contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentLayout.setLayoutParams(contentLayoutParams);

            // Tapping the plus button performs a click on the label, so both share the label's
            // OptionsClickListener.
            addButton.setOnClickListener(new ClickForwardListener(
                addButtonLabel, 0));
            addButtonLabel.setOnClickListener(new OptionsClickListener(
                this, app,
                defaultNewNotificationTimeName, newNotificationsList));

            // Each saved reminder gets a row; an empty or null list leaves the area with just the
            // add controls.
            if (newReminders != null && newReminders.size() > 0) {
                for (int i = 0; i < newReminders.size(); i++) {
                    Reminder currReminder = newReminders.get(i);
                    addReminderLine(app,
                        newNotificationsList, currReminder, currReminder.time,
                        currReminder.name, currReminder.enabled);
                }
            }
        } else {
            // No access: grey add button that opens the offer
            addButton.setImageResource(R.drawable.ic_plus_grey);
            // Without premium both controls look disabled, and either one leads to the offer
            // screen through ReminderActionClickListener mode 0.
            addButtonLabel.setTextColor(getResources().getColor(R.color.ShyeLightGray));

            addButton.setOnClickListener(new ClickForwardListener(
                addButtonLabel, 1));
            addButtonLabel.setOnClickListener(new ReminderActionClickListener(this, 0));
        }

        ImageView actionBackButton = view.findViewById(R.id.actionBackButton);
        // Mode 1 hides the keyboard before going back.
        actionBackButton.setOnClickListener(new ReminderActionClickListener(this, 1));

        return view;
    }

    /**
     * Runs when the screen is left, so listeners hear once about all edits made here; the loop
     * holds the ReminderStore class monitor while iterating.
     */
    @Override
    public final void onDestroyView() {
        // Notify the reminder listeners.
        synchronized (ReminderStore.class) {
            Iterator iterator = ReminderStore.listeners.iterator();
            while (iterator.hasNext()) {
                ((ReminderListener) iterator.next()).onUpdate();
            }
        }

        super.onDestroyView();
    }

    /**
     * Adds one custom reminder row to the container: dateValue is the stored time shown on the
     * button and dateKey the reminder's label. All listeners share the one Reminder object, so
     * each save writes its current name, time and enabled state together.
     */
    public final void addReminderLine(Context context, LinearLayout lightweightContainer,
        Reminder reminder, String dateValue, String dateKey, Boolean enabledValue) {
        LayoutInflater inflaterObj = getLayoutInflater();
        // Inflated without a parent, so the row gets explicit layout params (full width, wrapped
        // height) before it is added.
        View root = inflaterObj.inflate(R.layout.label_time_line_custom, null);
        ViewGroup.LayoutParams newLayoutParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(newLayoutParams);
        lightweightContainer.addView(root);
        int childIndex = lightweightContainer.indexOfChild(root);
        // The tag is the row's index at insertion as a string, e.g. '2' for the third row.
        root.setTag(Integer.toString(childIndex));

        String timePattern =
            ((SimpleDateFormat) DateFormat.getTimeFormat(ShyeApplication.instance)).toPattern();

        String normalizedTime = DateUtils2.formatTimeString(dateValue);
        SpannableString styledDate = styleTimeSuffix(dateKey);

        Button timeElement = root.findViewById(R.id.time_value);
        CheckBox enabledElement = root.findViewById(R.id.time_enabled);
        CustomEditText dateKeyElement = root.findViewById(R.id.meal_label_edit);
        ImageButton listDeleteButton = root.findViewById(R.id.minus_button);
        Guideline textToCheckboxGL = root.findViewById(R.id.timelineCustom_textEditLengthGL);
        Guideline checkboxToTextGL = root.findViewById(R.id.timelineCustom_checkboxToTextGL);
        Guideline timeToCheckboxGL = root.findViewById(R.id.timelineCustom_timeToCheckboxGL);
        // An 'a' in the pattern is the AM/PM marker, so 12-hour devices get a wider time column:
        // 32% instead of 25% of the row.
        if (timePattern.contains("a")) {
            checkboxToTextGL.setGuidelinePercent(0.5f);
            timeToCheckboxGL.setGuidelinePercent(0.32f);
            textToCheckboxGL.setGuidelinePercent(0.45f);
        } else {
            checkboxToTextGL.setGuidelinePercent(0.4f);
            timeToCheckboxGL.setGuidelinePercent(0.25f);
            textToCheckboxGL.setGuidelinePercent(0.4f);
        }
        // Values are set before the listeners below are attached, so these calls trigger no save.
        dateKeyElement.setText(styledDate);
        enabledElement.setChecked(enabledValue);
        timeElement.setText(normalizedTime);

        timeElement.setOnClickListener(new TimePickerClickListener(
            timeElement.getContext(), this, Boolean.TRUE));
        // Save the time each time the time picker sets it.
        timeElement.addTextChangedListener(new ReminderLabelWatcher(
            this, reminder, context));
        enabledElement.setOnCheckedChangeListener(new ReminderEnabledListener(
            dateKeyElement, reminder, context));
        listDeleteButton.setOnClickListener(new OptionsClickListener(
            this, lightweightContainer, root, context, reminder, 1));
        dateKeyElement.setImeOptions(EditorInfo.IME_ACTION_DONE);

        dateKeyElement.setOnEditorActionListener(new EditorDoneListener(this, 0));
        // The focus listener keeps styledDate to restore when the label is left empty.
        dateKeyElement.setOnFocusChangeListener(new LabelFocusListener(
            this, dateKeyElement, reminder, context, styledDate));
        dateKeyElement.setCustomEdit(new CustomEditCallback(
            this, dateKeyElement, 24));
    }

    /**
     * Binds one fixed meal line, found by id under parent, to the category's stored time, label
     * and enabled flag.
     */
    public final void bindMealLine(View parent, int id, MealCategory category) {
        String timePattern =
            ((SimpleDateFormat) DateFormat.getTimeFormat(ShyeApplication.instance)).toPattern();
        ShyeApplication app = ShyeApplication.instance;
        String value = ReminderStore.getTimeString(app, category);
        String normalizedTime = DateUtils2.formatTimeString(value);

        View root = parent.findViewById(id);
        Button timeElement = root.findViewById(R.id.time_value);
        CheckBox enabledElement = root.findViewById(R.id.time_enabled);
        CustomEditText hourElement = root.findViewById(R.id.meal_label_edit);
        Guideline textToCheckboxGL = root.findViewById(R.id.timeline_textEditLengthGL);
        Guideline checkboxToTextGL = root.findViewById(R.id.timeline_checkboxToTextGL);
        Guideline timeToCheckboxGL = root.findViewById(R.id.timeline_timeToCheckboxGL);
        if (timePattern.contains("a")) {
            checkboxToTextGL.setGuidelinePercent(0.5f);
            timeToCheckboxGL.setGuidelinePercent(0.32f);
            textToCheckboxGL.setGuidelinePercent(0.45f);
        } else {
            checkboxToTextGL.setGuidelinePercent(0.4f);
            timeToCheckboxGL.setGuidelinePercent(0.25f);
            textToCheckboxGL.setGuidelinePercent(0.4f);
        }

        final int labelId = Meal2.getDefaultNameRes(category);
        final String defaultLabel = getString(labelId);
        final String storedLabel = ReminderStore.getTextSetting(app, category);
        // A stored label wins over the default name; a null or empty one falls back to the
        // category's string resource.
        final String text =
            storedLabel != null && !storedLabel.isEmpty() ? storedLabel : defaultLabel;
        SpannableString styledValue = styleTimeSuffix(text);
        // Only premium users can edit the label; otherwise the field is disabled, not focusable
        // and TYPE_NULL, so no keyboard opens, though the label is still shown.
        if (AccessChecks.hasPremiumAccess(getContext())) {
            hourElement.setEnabled(true);
            hourElement.setFocusable(true);
            hourElement.setClickable(true);
            hourElement.setVisibility(View.VISIBLE);
            hourElement.setInputType(InputType.TYPE_CLASS_TEXT);
            hourElement.setText(styledValue);

            hourElement.setImeOptions(EditorInfo.IME_ACTION_DONE);

            hourElement.setOnEditorActionListener(new EditorDoneListener(this, 1));
            hourElement.setOnFocusChangeListener(new LabelFocusListener(
                this, hourElement, app, category, styledValue));

            hourElement.setCustomEdit(new TargetVisitor(this, hourElement));
        } else {
            hourElement.setEnabled(false);
            hourElement.setFocusable(false);
            hourElement.setClickable(false);
            hourElement.setInputType(InputType.TYPE_NULL);
            hourElement.setText(styledValue);
        }

        // The box is checked before MealEnabledListener is attached, so the initial state neither
        // rewrites the flag nor logs an analytics action.
        enabledElement.setChecked(ReminderStore.isEnabled(app, category));
        enabledElement.setOnCheckedChangeListener(new MealEnabledListener(
            category, enabledElement));

        timeElement.setOnClickListener(new TimePickerClickListener(
            timeElement.getContext(), this, Boolean.TRUE));
        // The text is set before the watcher is added below, so this initial value is not saved
        // back.
        timeElement.setText(normalizedTime);

        // Save the time each time the time picker sets it.
        timeElement.addTextChangedListener(new MealLabelWatcher(this, category));
    }

    /**
     * Picker callback: stores hour and minute before rewriting the button, because that text
     * change makes MealLabelWatcher read them. The view must be a Button.
     */
    @Override
    public final void onItemAction(int hour, int min, View view, boolean is24) {
        this.hour = hour; this.minute = min;

        String suffix = "AM";
        int userHour = hour;
        String hourMin = null;
        // Hours 12 to 23 become PM with 12 subtracted, so noon gives '0:… PM', which
        // normalizeTime24 turns back into hour 12.
        if (hour >= 12) {
            userHour = hour - 12;
            suffix = "PM";
        }

        if (is24) {
            // 24-hour path: 9 and 5 give '9.05' before formatTimeString.
            hourMin = hour + "." + String.format("%02d", min);
            hourMin = DateUtils2.formatTimeString(hourMin);
        } else {
            // 12-hour path: 19:05 gives '7:05 PM', normalized to '19.05' on a 12-hour device;
            // midnight gives '0:05 AM', kept as hour 0.
            String currentValue =
                userHour + ":" + String.format("%02d", min) + " " + suffix;
            currentValue = normalizeTime24(currentValue);
            hourMin = DateUtils2.formatTimeString(currentValue);
        }
        ((Button) view).setText(hourMin);
    }
}
