package actions;

import app.screens.OfferFragment;
import app.screens.TrialStatusRunnable;

import fi.telretix.shye.MainActivity;

/**
 * Posted by TrialStatusRunnable (kind 13) when the coach popup is left with no running trial but
 * full-version access: the popup closes and the coach offer opens without the trial price.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final TrialStatusRunnable source;

    public ActionRunnable(int kind, TrialStatusRunnable source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = (MainActivity) source.fragment.getActivity();
        mainActivity.onBackPressed();
        mainActivity.showFragment(OfferFragment.newInstance());
    }
}
