package widgetattrs;

import fi.seehowyoueat.coach.R;

/**
 * The attributes SegmentedControlButton reads, in index order: 0 gradient (not read), 1 line
 * color, 2 line height when selected, 3 line height when not selected, 4 all caps.
 */
public final class SegmentedControlStyleables {
    public static final int[] SEGMENTED_CONTROL_BUTTON = R.styleable.SegmentedControlButton;

    private SegmentedControlStyleables() {
    }
}
