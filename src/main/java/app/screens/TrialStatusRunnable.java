/*
 * Runnable posted by DebugClickListener from the coach offer screen. Action 0 closes the current
 * screen with a back press and shows a new OfferFragment marked as a trial offer. Any other action
 * prints the trial and full-version status, then either posts an ActionRunnable with code 13 or
 * just goes back.
 */
package app.screens;

import actions.ActionRunnable;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;

import access.AccessChecks;

public final class TrialStatusRunnable implements Runnable {
    public final int action;
    public final CoachOfferFragment fragment;

    public TrialStatusRunnable(CoachOfferFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                CoachOfferFragment coachOfferFragment = this.fragment;
                MainActivity mainActivity = (MainActivity) coachOfferFragment.getActivity();
                // getClass throws NullPointerException if the fragment is detached, before any
                // navigation happens.
                mainActivity.getClass();
                mainActivity.onBackPressed();
                OfferFragment offerFragmentNewInstance = OfferFragment.newInstance();
                // trialOffer is set before showFragment, so OfferFragment's onCreateView sees it
                // and treats the free trial as active.
                offerFragmentNewInstance.trialOffer = Boolean.TRUE;
                ((MainActivity) coachOfferFragment.getActivity()).showFragment(offerFragmentNewInstance);
                break;
            default:
                CoachOfferFragment coachOfferFragment2 = this.fragment;
                System.out.println("getting checkTrialStatus");
                Boolean trialStatus = ((MainActivity) coachOfferFragment2.getActivity()).isFreeTrialActive();
                System.out.println("checkTrialStatus is :" + trialStatus);
                try {
                    // This first isFullVersion call only prints its result; an exception here is
                    // printed and the flow continues.
                    Boolean fullVersion = AccessChecks.isFullVersion(coachOfferFragment2.getContext());
                    System.out.println(fullVersion + " this is checkisFullVersionStatus");
                } catch (Exception unused) {
                    System.out.println("failed to get isFullVersion");
                }
                System.out.println("we have both checkTrialStatus and checkisFullVersionStatus");
                // Posts ActionRunnable 13 only when the fragment's trialActive is false and
                // isFullVersion returns true; otherwise it backs out. This second isFullVersion
                // call sits outside any try, so an exception from it propagates out of run.
                if (!coachOfferFragment2.trialActive && AccessChecks.isFullVersion(coachOfferFragment2.getContext())) {
                    ShyeApplication.from(coachOfferFragment2.getActivity()).mainHandler.post(new ActionRunnable(13, this));
                } else {
                    MainActivity mainActivity2 = (MainActivity) coachOfferFragment2.getActivity();
                    mainActivity2.getClass();
                    mainActivity2.onBackPressed();
                }
                break;
        }
    }
}
