/*
 * Runs deferred UI work on a DayTilesFragment. Action 0 logs an added row and scrolls the tiles to
 * the bottom, where 130 is FOCUS_DOWN. Any other action resets the daily note text and
 * waterGoalMl.
 */
package app.coach;

import android.widget.TextView;

import tracking.Analytics;

public final class CoachRunnable implements Runnable {
    public final DayTilesFragment owner;
    public final int action;

    public CoachRunnable(DayTilesFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    public final void run() {
        DayTilesFragment owner = this.owner;
        switch (this.action) {
            case 0:
                int i = DayTilesFragment.DEFAULT_ROW_COUNT;
                Analytics.logEvent("Add row", "Coach");
                owner.tilesScrollView.fullScroll(130);
                return;
            default:
                int i2 = DayTilesFragment.DEFAULT_ROW_COUNT;
                TextView editText = owner.dailyNotesEditText;
                // The notes field can be null when the view does not exist, but waterGoalMl is
                // reset either way. DataLoadRunnable posts this action after it creates an empty
                // log.
                if (editText != null) {
                    editText.setText("");
                }
                owner.waterGoalMl = 0;
                return;
        }
    }
}
