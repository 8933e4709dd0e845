/*
 * Gates the week 2 to 4 pages by connection, a usage count captured at construction, and access
 * checks. Each week has a threshold (more than 6, 13 or 20): above it, coach access opens that
 * week's coachLinks page and anyone else gets the offer screen; at or below it, coach or trial
 * users get showRemainingDialog with 7, 14 or 21 and others get the offer screen. Offline, every
 * week shows the internet error.
 */
package app.blog;

import android.view.View;

import access.AccessChecks;
import app.screens.OfferFragment;
import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;

import tracking.Analytics;

public final class WeekClickListener implements View.OnClickListener {
	
	private final int index;
	/**
	 * Copied when BlogFragment builds its view and never refreshed, so further use does not unlock
	 * a week until the view is recreated.
	 */
	private final int usageCount;
	private final BlogFragment owner;

	public WeekClickListener(BlogFragment owner, int usageCount, int index) {
		this.index = index;
		this.owner = owner;
		this.usageCount = usageCount;
	}

	@Override
	public void onClick(View v) {
		switch (this.index) {
			case 0: { // Week 2
				if (owner.isConnected()) {
					// A count above 6 is the same as reaching the 7 passed below: with 7 the week
					// can open; with 5 the dialog shows 7 minus the freshly read count, 2 if
					// unchanged.
					if (this.usageCount > 6) {
						if (AccessChecks
								.hasCoachAccess(owner
                                        .getContext())) {
							// The event is logged only when the page opens, not for dialogs or the
							// offer screen.
							Analytics.logEvent("Week 2");

							((MainActivity) owner.getActivity()).showFragment(WebPageFragment.newInstance(
                                    owner.coachLinks[3],
									owner.getResources()
											.getString(
                                                    R.string.headerTextView4)));
						} else
							 ((MainActivity) owner.getActivity()).showFragment(OfferFragment.newInstance());
					} else if (AccessChecks
							.hasCoachAccess(owner
                                    .getContext()))
						owner.showRemainingDialog(7);
					else if (AccessChecks
							.hasTrialAccess(owner
                                    .getContext()))
						owner.showRemainingDialog(7);
					else
						 ((MainActivity) owner.getActivity()).showFragment(OfferFragment.newInstance());
				} else
					owner.showInternetError();
				break;
			}

			case 1: { // Week 3
				if (owner.isConnected()) {
					// Same pattern as week 2 with threshold 13 and target 14, opening
					// coachLinks[4].
					if (this.usageCount > 13) {
						if (AccessChecks
								.hasCoachAccess(owner
                                        .getContext())) {
							Analytics.logEvent("Week 3");

							((MainActivity) owner.getActivity()).showFragment(WebPageFragment.newInstance(
                                    owner.coachLinks[4],
									owner.getResources()
											.getString(
                                                    R.string.headerTextView5)));
						} else
							 ((MainActivity) owner.getActivity()).showFragment(OfferFragment.newInstance());
					} else if (AccessChecks
							.hasCoachAccess(owner
                                    .getContext()))
						owner.showRemainingDialog(14);
					else if (AccessChecks
							.hasTrialAccess(owner
                                    .getContext()))
						owner.showRemainingDialog(14);
					else
						 ((MainActivity) owner.getActivity()).showFragment(OfferFragment.newInstance());
				} else
					owner.showInternetError();
				break;
			}

			default: { // Week 4
				if (owner.isConnected()) {
					// Threshold 20 and target 21, opening coachLinks[5]; index 2 and any index
					// without its own case land here.
					if (this.usageCount > 20) {
						if (AccessChecks
								.hasCoachAccess(owner
                                        .getContext())) {
							Analytics.logEvent("Week 4");

							((MainActivity) owner.getActivity())
									.showFragment(WebPageFragment.newInstance(
                                            owner.coachLinks[5],
											owner
                                                    .getResources()
													.getString(
                                                            R.string.headerTextView6)));
						} else
							 ((MainActivity) owner.getActivity()).showFragment(OfferFragment.newInstance());
					} else if (AccessChecks
							.hasCoachAccess(owner
                                    .getContext()))
						owner.showRemainingDialog(21);
					else if (AccessChecks
							.hasTrialAccess(owner
                                    .getContext()))
						owner.showRemainingDialog(21);
					else
						 ((MainActivity) owner.getActivity()).showFragment(OfferFragment.newInstance());
				} else
					owner.showInternetError();
				break;
			}
		}
	}
}
