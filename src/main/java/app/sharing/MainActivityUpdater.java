/*
 * Runnable that sets up MainActivity's action bar: it clears the title padding, then shows the bar
 * when refresh is true and hides it otherwise, doing nothing to the bar when the activity has
 * none.
 */
package app.sharing;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;

import analytics.ActionTask;

import androidx.appcompat.app.ActionBar;


public final class MainActivityUpdater implements Runnable {

    public final int mode;

    public final boolean refresh;

    public final String label;

    public final MainActivity activity;

    public MainActivityUpdater(MainActivity activity, int mode, boolean refresh, String label) {
        this.mode = mode;
        this.refresh = refresh;
        this.label = label;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (mode != 1 && mode != 2) {
            activity.clearTitlePadding();
        } else {
            activity.clearTitlePadding();
        }
        if (refresh) {
            ActionBar column = activity.getSupportActionBar();
            if(column != null) {
                column.show();
            }
        } else {
            ActionBar column = activity.getSupportActionBar();
            if(column != null) {
                column.hide();
            }
        }
        // A run that finds isCameraPending already set logs label as an ActionTask of kind 7 on
        // the shared executor; the flag is set afterwards in every case, so a run that starts with
        // it false logs nothing.
        if (activity.isCameraPending) {
            ShyeApplication.getContainer().executor.execute(
                    new ActionTask(label, 7));
        }
        activity.isCameraPending = true;
    }
}
