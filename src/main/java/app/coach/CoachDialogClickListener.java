/*
 * Maps a dialog's positive button to a tracking mode on the owning DayTilesFragment: action 0 sets
 * mode 3 and action 1 sets mode 2.
 */
package app.coach;

import android.content.DialogInterface;

import settings.AppSettings;

public final class CoachDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DayTilesFragment owner;

    public CoachDialogClickListener(DayTilesFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        DayTilesFragment fragment = this.owner;
        switch (this.action) {
            case 0:
                int i2 = DayTilesFragment.DEFAULT_ROW_COUNT;
                fragment.setTrackingMode(3);
                return;
            case 1:
                int i3 = DayTilesFragment.DEFAULT_ROW_COUNT;
                fragment.setTrackingMode(2);
                return;
            default:
                int i4 = DayTilesFragment.DEFAULT_ROW_COUNT;
                // Any other action sets mode 1, or mode 3 when AppSettings reports drink tracking
                // disabled.
                fragment.setTrackingMode(!AppSettings.isDrinkTrackingDisabled() ? 1 : 3);
                return;
        }
    }
}
