/*
 * Reacts to a unit radio change in one of two ways chosen by kind: 0 refreshes a
 * DiaryWeekFragment's entries, and any other value treats the owner as a ProfileSettingsFragment
 * and converts its weight and height fields. Metric is chosen only when the checked button is
 * profile_units_metric. Going to metric computes centimetres from feet and inches here, while
 * going to imperial hands the centimetre value to setHeightFields.
 */
package app.screens;

import android.widget.EditText;
import android.widget.RadioGroup;

import fi.telretix.shye.utils.CustomEditText;
import fi.seehowyoueat.coach.R;
import coach.settings.ProfileSettingsFragment;

public final class UnitsChangeListener implements RadioGroup.OnCheckedChangeListener
{
    /**
     * The owner's real type must match kind, because each branch casts it.
     */
    public final BaseFragment owner;
    public final int kind;


    public UnitsChangeListener(final BaseFragment owner, final int mode)
    {
        this.owner = owner;
        kind = mode;
    }


    @Override
    public final void onCheckedChanged (final RadioGroup group, final int checkedId)
    {
        switch (kind)
        {
            case 0:
                final DiaryWeekFragment fragment = (DiaryWeekFragment) owner;
                fragment.refreshEntries();
                break;

            default:
                // Any other checked id, including -1 when the group is cleared, counts as
                // imperial.
                boolean usesMetric = (checkedId == R.id.profile_units_metric);
                final ProfileSettingsFragment fragment_1 = (ProfileSettingsFragment) owner;

                fragment_1.applyUnits(usesMetric);

                final CustomEditText firstWeight  = fragment_1.weightStartText;
                // Both weight fields are set again from their integer text with the new unit flag,
                // start weight first, then goal weight.
                ProfileSettingsFragment.setWeightField(fragment_1, firstWeight,
                        ProfileSettingsFragment.parseIntOrZero(firstWeight.getText().toString()), usesMetric);

                final CustomEditText goalWeight   = fragment_1.weightGoalText;
                ProfileSettingsFragment.setWeightField(fragment_1, goalWeight,
                        ProfileSettingsFragment.parseIntOrZero(goalWeight.getText().toString()), usesMetric);

                final EditText       heightCm     = fragment_1.heightCmText;
                final EditText       heightFeet   = fragment_1.heightFeetText;
                final EditText       heightInches = fragment_1.heightInchesText;

                if (usesMetric)
                {
                    // Imperial -> Metric
                    //
                    // CM=(FT*30.48)+(IN*2.54)
                    int result = ProfileSettingsFragment.parseIntOrZero(heightFeet.getText());
                    int remainder = ProfileSettingsFragment.parseIntOrZero(heightInches.getText());

                    // A non-zero inchRemainder replaces the inches field and the result is rounded
                    // to whole centimetres: 5 ft with 7.5 gives 19.05 + 152.4 = 171.45, stored as
                    // 171.0.
                    float heightFractionCheck = fragment_1.inchRemainder;

                    double finalHeight;
                    if (heightFractionCheck != 0.0F)
                    {
                        finalHeight = (int) Math.round(heightFractionCheck * 2.54 + result * 30.48);
                    }
                    else
                    {
                        // Without a remainder the inches field is used unrounded: 5 ft 7 in gives
                        // about 17.78 + 152.4 = 170.18.
                        finalHeight = remainder * 2.54 + result * 30.48;
                    }

                    // A zero result, as from 0 ft and 0 in, clears the centimetre field instead of
                    // showing "0.0".
                    String updatedValue = ((finalHeight == 0.0) ? null : Double.toString(finalHeight));
                    heightCm.setText(updatedValue);
                }
                else
                {
                    // Metric -> Imperial
                    fragment_1.setHeightFields(heightFeet, heightInches, ProfileSettingsFragment.parseIntOrZero(heightCm.getText()));
                }
                break;
        }
    }
}
