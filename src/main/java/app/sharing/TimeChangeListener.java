/*
 * Reacts to a system time change for a BaseActivity. If the activity is not paused, the app
 * restarts at once; if it is paused, only needsRefresh is set for later handling.
 */
package app.sharing;

import analytics.ViewUtils;
import fi.telretix.shye.utils.service.TimeChangeReceiver;

public final class TimeChangeListener extends TimeChangeReceiver {

    public final BaseActivity owner;

    public TimeChangeListener(BaseActivity baseActivity) {
        this.owner = baseActivity;
    }

    @Override
    public final void onTimeChanged() {
        BaseActivity baseActivity = this.owner;
        if (!baseActivity.paused) {
            ViewUtils.restartApp();
        } else {
            baseActivity.needsRefresh = true;
        }
    }
}
