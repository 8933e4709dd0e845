/*
 * Click handler for WelcomeOfferFragment's buttons, chosen by kind: 0 closes the screen, 1 buys
 * yearly and any other value buys monthly. Each buy logs a named event, calls startPurchase and
 * then pops the screen with onBackPressed.
 */
package app.offer;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import fi.telretix.shye.MainActivity;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Objects;

public final class WelcomeOfferClickListener implements View.OnClickListener {
    public final int kind;
    public final WelcomeOfferFragment owner;

    public WelcomeOfferClickListener(WelcomeOfferFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity appContext;
        WelcomeOfferFragment fragment;

        switch (this.kind) {
            case 0:
                fragment = this.owner;
                int noneAction = WelcomeOfferFragment.NONE;
                // Closing works only inside MainActivity; anywhere else it logs and leaves the
                // fragment in place.
                if (!(fragment.requireActivity() instanceof MainActivity)) {
                    Log.wtf("h", "closeView: Activity is not MainActivity, cant close the OfferFragment");
                } else {
                    fragment.trackOfferEvent(2, "close_button", (String) null);
                    MainActivity activity = (MainActivity) fragment.requireActivity();

                    if (activity.isSplashShowing) {
                        activity.isSplashShowing = false;
                    }

                    androidx.fragment.app.FragmentManager transaction = activity.getSupportFragmentManager();
                    // The getClass() result is unused; the call only throws if the manager is
                    // null.
                    transaction.getClass();

                    FragmentTransaction finished = transaction.beginTransaction();
                    finished.remove(fragment);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, though that change is then not restored.
                    finished.commitAllowingStateLoss();
                    // Drop the closed fragment's entry from the activity's stack
                    Class fragmentClass = fragment.getClass();
                    AbstractCollection collection = activity.fragmentStack;
                    if (!collection.isEmpty()) {
                        Iterator existing = collection.iterator();

                        // Only the first entry that is an instance of the fragment's class is
                        // removed, subclasses included; if none matches, the method returns.
                        do {
                            if (!existing.hasNext()) {
                                return;
                            }
                        } while (!fragmentClass.isInstance(existing.next()));

                        existing.remove();
                    }
                }
                break;
            case 1:
                fragment = this.owner;
                // The event is logged before startPurchase, so it is recorded even if the purchase
                // never starts.
                fragment.analytics.t("Welcome yearly bought");
                WelcomeOfferFragment.startPurchase(fragment, 1);
                ((MainActivity) fragment.requireActivity()).onBackPressed();
                break;
            default:
                fragment = this.owner;

                fragment.analytics.t("Welcome monthly bought");
                WelcomeOfferFragment.startPurchase(fragment, 2);

                appContext = fragment.getActivity();
                Objects.requireNonNull(appContext);

                ((MainActivity) appContext).onBackPressed();
        }

    }
}
