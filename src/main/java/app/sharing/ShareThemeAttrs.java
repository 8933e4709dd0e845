/*
 * Holds named static arrays of attribute resource ids; the abstract class carries only these
 * constants. When an array is passed to obtainStyledAttributes, each value comes back at the index
 * its id has here. Reordering an array therefore shifts those indices.
 */
package app.sharing;

import fi.seehowyoueat.coach.R;

public abstract class ShareThemeAttrs {

    public static final int[] attrs = {R.attr.crbDrawable, R.attr.crbBilledWhen, R.attr.crbInfo, R.attr.crbPrice, R.attr.crbTitle};
    public static final int[] EnergyView = {R.attr.energyNeedle, R.attr.energyNeedleOffset, R.attr.energyValue};
    public static final int[] HeartRatingIndicator = {R.attr.heartRating};
    public static final int[] PieSectorView = {R.attr.sectorDrawable, R.attr.sectorEnabled, R.attr.sectorHandle, R.attr.sectorValue};
    public static final int[] pieViewAttrs = {R.attr.pieInitialRange};
    public static final int[] presetRadioGroupAttrs = {R.attr.presetCheckedId};
    public static final int[] tutorialHandAttrs = {16842948, R.attr.handTargetPosition, R.attr.handPulse, R.attr.handSize};
}
