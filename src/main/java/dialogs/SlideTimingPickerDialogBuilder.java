package dialogs;

/**
 * Builder of a time picker dialog that takes taps on its slider; SearchTouchListener (source 1)
 * tracks rapid taps through lastTouchTime and rapidTap before each handleTap.
 */
public abstract class SlideTimingPickerDialogBuilder {
    public long lastTouchTime;
    public boolean rapidTap;

    public abstract void handleTap();
}
