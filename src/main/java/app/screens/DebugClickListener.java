/*
 * Click listener for the coach offer screen that posts a TrialStatusRunnable to the application's
 * main handler. It passes its own action code through unchanged, so the runnable decides what
 * happens.
 */
package app.screens;

import android.view.View;

import fi.telretix.shye.ShyeApplication;

public final class DebugClickListener implements View.OnClickListener {
    public final int action;
    public final CoachOfferFragment fragment;

    public DebugClickListener(CoachOfferFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 leads to the runnable path that closes the coach offer and opens the trial
        // offer page. Any other action leads to the trial and full-version check.
        switch (this.action) {
            case 0:
                System.out.println("werwerwer");
                CoachOfferFragment coachOfferFragment = this.fragment;
                int i = CoachOfferFragment.DEFAULT_MODE;
                // Posting instead of running inline lets the click handler return before the back
                // press and fragment change run on a later main-thread message.
                ShyeApplication.from(coachOfferFragment.getActivity()).mainHandler.post(new TrialStatusRunnable(coachOfferFragment, 0));
                break;
            default:
                System.out.println("werwerwerwerwerwer");
                CoachOfferFragment coachOfferFragment2 = this.fragment;
                int i2 = CoachOfferFragment.DEFAULT_MODE;
                ShyeApplication.from(coachOfferFragment2.getActivity()).mainHandler.post(new TrialStatusRunnable(coachOfferFragment2, 1));
                break;
        }
    }
}
