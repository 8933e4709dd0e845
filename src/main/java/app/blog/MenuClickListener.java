/*
 * Routes taps on BlogFragment's menu buttons by a fixed index to screens shown through
 * MainActivity: web pages built from the owner's coachLinks entry and a header string, the book or
 * book sales screen, or the owner's locked and internet error dialogs. Most cases check the
 * connection first and log an analytics event only when navigating; weeks 1.1 and 1.2 also need
 * coach access. The owner must have run onCreateView so coachLinks is loaded when a tap arrives.
 */
package app.blog;

import android.view.View;

import access.AccessChecks;
import analytics.ActionTask;
import book.BookFragment;
import book.BookSalesFragment;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import java.util.concurrent.Executor;

import tracking.Analytics;

public final class MenuClickListener implements View.OnClickListener {
	
	/**
	 * Selects the case in onClick; BlogFragment passes 0 to 7, and any index without its own case,
	 * including 7, falls to the Instagram case.
	 */
	private final int index;
	private final BlogFragment owner;

	public MenuClickListener(BlogFragment owner, int index) {
		this.index = index;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Link indices differ from case indices, e.g. case 1 opens coachLinks[9] and case 4 opens
		// coachLinks[6], so reordering the links array needs matching changes here.
		switch (this.index) {
			case 0: { // Welcome
				// When offline, every case shows the internet error except the sales-page branch
				// of case 5, which needs no connection.
				if (owner.isConnected()) {
					Analytics.logEvent("Welcome");

					((MainActivity) owner.getActivity()).showFragment(WebPageFragment.newInstance(owner.coachLinks[0],
                            owner.getResources().getString(
                                    R.string.headerTextView1)));
				} else
					owner.showInternetError();
				break;
			}

			case 1: { // Blog
				if (owner.isConnected()) {
					Analytics.logEvent("Blog");

					((MainActivity) owner.getActivity()).showFragment(WebPageFragment.newInstance(owner.coachLinks[9],
                            owner.getResources().getString(
                                    R.string.extrasHeaderTextView6)));
				} else
					owner.showInternetError();
				break;
			}

			case 2: { // Week 1.1 links
				if (owner.isConnected()) {
					// Without coach access both remaining branches show the locked dialog, so
					// trial access changes nothing here; case 3 repeats this.
					if (AccessChecks
							.hasCoachAccess(owner
                                    .getContext())) {
						Analytics.logEvent("Week 1.1");

						((MainActivity) owner.getActivity()).showFragment(WebPageFragment.newInstance(
                                owner.coachLinks[1],
								owner.getResources().getString(
                                        R.string.headerTextView2)));
					} else if (AccessChecks
							.hasTrialAccess(owner
                                    .getContext()))
						owner.showLockedDialog();
					else
						owner.showLockedDialog();
				} else
					owner.showInternetError();
				break;
			}

			case 3: { // Week 1.2 links
				if (owner.isConnected()) {
					if (AccessChecks
							.hasCoachAccess(owner
                                    .getContext())) {
						Analytics.logEvent("Week 1.2");

						((MainActivity) owner.getActivity()).showFragment(WebPageFragment.newInstance(
                                owner.coachLinks[2],
								owner.getResources().getString(
                                        R.string.headerTextView3)));
					} else if (AccessChecks
							.hasTrialAccess(owner
                                    .getContext()))
						owner.showLockedDialog();
					else
						owner.showLockedDialog();
				} else
					owner.showInternetError();
				break;
			}

			case 4: { // Free material
				if (owner.isConnected()) {
					Analytics.logEvent("Free Material");

					((MainActivity) owner.getActivity())
							.showFragment(WebPageFragment.newInstance(
                                    owner.coachLinks[6],
									owner
                                            .getResources()
											.getString(
                                                    R.string.extrasHeaderTextView2)));
				} else
					owner.showInternetError();
				break;
			}

			case 5: { // Book
				// The purchase check comes before the connection check: an unpurchased book opens
				// the sales page even offline.
				if (AccessChecks
						.isBookPurchased(owner
                                .getContext())) {
					if (owner
							.isConnected()) {
						Analytics.logEvent("Book");

						((MainActivity) owner.getActivity()).showFragment(new BookFragment());
					} else
						owner.showInternetError();
				} else {
					// The action task is handed to the container's executor instead of running in
					// the click handler.
					Analytics.logEvent("Book sales page");

					((Executor) ShyeApplication
							.getContainer().executor)
							.execute(new ActionTask(
									"Videos",
									5));

					((MainActivity) owner.getActivity()).showFragment(new BookSalesFragment());
				}
				break;
			}

			case 6: { // Facebook
				if (owner.isConnected()) {
					Analytics.logEvent("Facebook");

					((MainActivity) owner.getActivity())
							.showFragment(WebPageFragment.newInstance(
                                    owner.coachLinks[7],
									owner
                                            .getResources()
											.getString(
                                                    R.string.extrasHeaderTextView4)));
				} else
					owner.showInternetError();
				break;
			}

			// BlogFragment's index 7 lands here.
			default: { // Instagram
				if (owner.isConnected()) {
					Analytics.logEvent("Instagram");

					((MainActivity) owner.getActivity())
							.showFragment(WebPageFragment.newInstance(
                                    owner.coachLinks[8],
									owner
                                            .getResources()
											.getString(
                                                    R.string.extrasHeaderTextView5)));
				} else
					owner.showInternetError();
				break;
			}
		}
	}

}
