/*
 * One click listener class serves every button on the offer page, with the action code chosen by
 * OfferFragment when it wires each view. Codes 0 to 2 close the page through a posted
 * BackPressRunnable, and codes 1 and 2 start a subscription purchase first. Code 3 shows the coach
 * feature screen, and any other code swaps in the promo code ComposeFragment.
 */
package app.screens;

import android.view.View;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class OfferClickListener implements View.OnClickListener {
    public final int action;
    public final OfferFragment fragment;

    public OfferClickListener(OfferFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                OfferFragment offerFragment = this.fragment;
                int i = OfferFragment.DEFAULT_OFFER_PAGE;
                ShyeApplication.from(offerFragment.getActivity()).mainHandler.post(new BackPressRunnable(offerFragment, 0));
                break;
            case 1:
                OfferFragment offerFragment2 = this.fragment;
                int i2 = OfferFragment.DEFAULT_OFFER_PAGE;
                // freeTrialActive is only set in OfferFragment.onCreateView, so this relies on the
                // view having been created. It picks purchase option 1 (new six-month product id)
                // or option 3 (old six-month product id).
                if (offerFragment2.freeTrialActive.booleanValue()) {
                    OfferFragment.purchase(offerFragment2, 1);
                } else {
                    OfferFragment.purchase(offerFragment2, 3);
                }
                // The back press is posted after the purchase has started, so the offer page
                // closes on a later main-thread turn rather than inside the click.
                ShyeApplication.from(offerFragment2.getActivity()).mainHandler.post(new BackPressRunnable(offerFragment2, 1));
                break;
            case 2:
                OfferFragment offerFragment3 = this.fragment;
                OfferFragment.purchase(offerFragment3, 2);
                ShyeApplication.from(offerFragment3.getActivity()).mainHandler.post(new BackPressRunnable(offerFragment3, 1));
                break;
            case 3:
                ((MainActivity) this.fragment.getActivity()).showFragment(new CoachFeatureFragment());
                break;
            default:
                OfferFragment offerFragment4 = this.fragment;
                // Default branch, reached with code 4 from the redeem button.
                FragmentManager fragmentManager = offerFragment4.getActivity().getSupportFragmentManager();
                fragmentManager.getClass();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Replacing the main fragment host and adding the transaction to the back stack
                // lets the back button return to the offer page.
                transaction.replace(R.id.main_fragment_host, new ComposeFragment());
                if (!transaction.isAddToBackStackAllowed()) {
                    // Thrown if the transaction forbids back stack entries, before anything is
                    // committed.
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                transaction.addToBackStack(null);
                // commit schedules the change to run on the main thread rather than applying it
                // immediately.
                transaction.commit();
                break;
        }
    }
}
