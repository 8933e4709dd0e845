package coach.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.f_2;

import app.screens.UnitsChangeListener;
import fi.telretix.shye.utils.CustomEditText;
import fi.seehowyoueat.coach.R;

/**
 * "My profile" in the settings: start and goal weight and height, in metric or imperial units.
 * Values are kept in the profile settings in kg and cm; the unit choice only changes what is shown.
 * Switching units converts the shown values through UnitsChangeListener.
 */
public class ProfileSettingsFragment extends SettingsBaseFragment {
    public static final double KG_PER_LB = 0.45359237;

    public CustomEditText weightStartText;
    public CustomEditText weightGoalText;
    public EditText heightCmText;
    public EditText heightFeetText;
    public EditText heightInchesText;
    public TextView weightStartUnit;
    public TextView weightGoalUnit;
    public View heightMetricRow;
    public View heightImperialRow;
    /**
     * The exact inches (with fraction) of the last cm to feet and inches conversion, 0 when none.
     * Converting back uses it instead of the rounded inches shown, so a round trip keeps the cm.
     */
    public float inchRemainder;
    public boolean usesMetric;

    /**
     * Reads whole numbers; text with a fraction is rounded, and empty or unreadable text counts as
     * 0.
     */
    public static int parseIntOrZero(CharSequence text) {
        try {
            return (int) Math.round(Double.parseDouble(text.toString().trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows value, given in the other unit system, converted to the chosen one: lb to kg for
     * metric, kg to lb otherwise. A weight of 0 leaves the field empty.
     */
    public static void setWeightField(ProfileSettingsFragment fragment, CustomEditText field, int value, boolean metric) {
        long converted = metric ? Math.round(value * KG_PER_LB) : Math.round(value / KG_PER_LB);
        field.setText(converted == 0 ? null : Long.toString(converted));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) return null;
        View root = inflater.inflate(R.layout.fragment_settings_profile, container, false);
        setupBackButton(root);
        Toolbar actionBar = root.findViewById(R.id.frag_action_bar);
        ((TextView) actionBar.findViewById(R.id.toolbar_title)).setText(R.string.settings_my_profile);
        ((ImageView) actionBar.findViewById(R.id.toolbar_icon)).setImageResource(R.drawable.info_green);

        weightStartText = root.findViewById(R.id.profile_weight_start);
        weightGoalText = root.findViewById(R.id.profile_weight_goal);
        weightStartUnit = root.findViewById(R.id.profile_weight_start_unit);
        weightGoalUnit = root.findViewById(R.id.profile_weight_goal_unit);
        heightCmText = root.findViewById(R.id.profile_height_cm);
        heightFeetText = root.findViewById(R.id.profile_height_feet);
        heightInchesText = root.findViewById(R.id.profile_height_inches);
        heightMetricRow = root.findViewById(R.id.profile_height_metric_row);
        heightImperialRow = root.findViewById(R.id.profile_height_imperial_row);

        f_2 prefs = f_2.b(root.getContext());
        boolean metric = prefs.c("profile.units.metric", true);
        int startKg = prefs.g("profile.weight.start", 0);
        int goalKg = prefs.g("profile.weight.goal", 0);
        int heightCm = prefs.g("profile.height.cm", 0);
        applyUnits(metric);
        if (metric) {
            weightStartText.setText(startKg == 0 ? null : Integer.toString(startKg));
            weightGoalText.setText(goalKg == 0 ? null : Integer.toString(goalKg));
        } else {
            setWeightField(this, weightStartText, startKg, false);
            setWeightField(this, weightGoalText, goalKg, false);
        }
        heightCmText.setText(heightCm == 0 ? null : Integer.toString(heightCm));
        setHeightFields(heightFeetText, heightInchesText, heightCm);

        // The listener is added after the stored choice is checked, so loading converts nothing.
        RadioGroup units = root.findViewById(R.id.profile_units);
        units.check(metric ? R.id.profile_units_metric : R.id.profile_units_imperial);
        units.setOnCheckedChangeListener(new UnitsChangeListener(this, 1));
        return root;
    }

    /**
     * Shows the unit labels and the height fields of the chosen system and remembers the choice.
     */
    public final void applyUnits(boolean metric) {
        usesMetric = metric;
        f_2.b(getActivity()).p("profile.units.metric", metric);
        int unit = metric ? R.string.unit_kg : R.string.unit_lb;
        weightStartUnit.setText(unit);
        weightGoalUnit.setText(unit);
        heightMetricRow.setVisibility(metric ? View.VISIBLE : View.GONE);
        heightImperialRow.setVisibility(metric ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills feet and rounded inches from cm and keeps the exact inches in inchRemainder. 0 cm
     * leaves both fields empty.
     */
    public final void setHeightFields(EditText feetField, EditText inchesField, int cm) {
        if (cm == 0) {
            inchRemainder = 0;
            feetField.setText(null);
            inchesField.setText(null);
            return;
        }
        double totalInches = cm / 2.54;
        int feet = (int) (totalInches / 12);
        double inches = totalInches - feet * 12;
        inchRemainder = (float) inches;
        feetField.setText(Integer.toString(feet));
        inchesField.setText(Long.toString(Math.round(inches)));
    }

    @Override
    public final void onPause() {
        // Everything is stored in kg and cm, whichever system is shown.
        if (weightStartText != null) {
            f_2 prefs = f_2.b(getActivity());
            int start = parseIntOrZero(weightStartText.getText());
            int goal = parseIntOrZero(weightGoalText.getText());
            int cm;
            if (usesMetric) {
                cm = parseIntOrZero(heightCmText.getText());
            } else {
                start = (int) Math.round(start * KG_PER_LB);
                goal = (int) Math.round(goal * KG_PER_LB);
                int inches = parseIntOrZero(heightInchesText.getText());
                double exactInches = inches == Math.round(inchRemainder) ? inchRemainder : inches;
                cm = (int) Math.round(parseIntOrZero(heightFeetText.getText()) * 30.48 + exactInches * 2.54);
            }
            prefs.r(start, "profile.weight.start");
            prefs.r(goal, "profile.weight.goal");
            prefs.r(cm, "profile.height.cm");
        }
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        weightStartText = null;
        weightGoalText = null;
        heightCmText = null;
        heightFeetText = null;
        heightInchesText = null;
        weightStartUnit = null;
        weightGoalUnit = null;
        heightMetricRow = null;
        heightImperialRow = null;
        super.onDestroyView();
    }
}
