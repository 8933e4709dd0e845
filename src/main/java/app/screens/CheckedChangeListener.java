/*
 * Receives check-state changes from ContactFragment's two check boxes, which build it with the
 * fragment and mode 0 for the email box or mode 1 for the terms box.
 */
package app.screens;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final int mode;
    public final ContactFragment fragment;
    
    public CheckedChangeListener(final ContactFragment object, final int mode) {
        this.mode = mode;
        this.fragment = (ContactFragment)object;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        // Nothing to do when the check state changes
    }
}
