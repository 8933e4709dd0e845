/*
 * A callback bound to a DayTilesFragment whose onComplete hides the soft keyboard through the host
 * activity.
 */
package app.coach;

import callbacks.ResultCallback;
import analytics.Listener;
import app.sharing.BaseActivity;

public final class CoachPresenterCallback implements ResultCallback, Listener {
    public final DayTilesFragment owner;
    public final int kind;

    public CoachPresenterCallback(DayTilesFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final void onComplete() {
        int i = DayTilesFragment.DEFAULT_ROW_COUNT;
        ((BaseActivity) this.owner.getActivity()).hideKeyboard();
    }
}
