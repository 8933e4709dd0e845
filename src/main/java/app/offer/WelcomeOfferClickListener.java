package app.offer;

import android.util.Log;
import android.view.View;

import app.host.ApplicationContext;
import app.host.FragmentTransactionRecord;

import fi.telretix.shye.MainActivity;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Objects;

/**
 * Kind 0 closes the welcome offer, 1 buys yearly, and any other kind buys monthly.
 */
public final class WelcomeOfferClickListener implements View.OnClickListener {
    public final int kind;
    public final WelcomeOfferFragment owner;

    public WelcomeOfferClickListener(WelcomeOfferFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ApplicationContext appContext;
        WelcomeOfferFragment fragment;

        switch (this.kind) {
            case 0:
                fragment = this.owner;
                int noneAction = WelcomeOfferFragment.NONE;
                // Closing needs MainActivity for its fragment manager and stack. Other hosts only
                // get a log entry.
                if (!(fragment.U() instanceof MainActivity)) {
                    Log.wtf("h", "closeView: Activity is not MainActivity, cant close the OfferFragment");
                } else {
                    fragment.trackOfferEvent(2, "close_button", (String) null);
                    MainActivity activity = (MainActivity) fragment.U();

                    // Closing the offer also ends the splash state.
                    if (activity.isSplashShowing) {
                        activity.isSplashShowing = false;
                    }

                    androidx.fragment.app.d_2 transaction = activity.getHostFragmentManager();
                    // getClass() throws NullPointerException at once when the manager is null.
                    transaction.getClass();

                    FragmentTransactionRecord finished = new FragmentTransactionRecord(transaction);
                    finished.remove(fragment);
                    finished.commit(true);
                    // Drop the closed fragment's entry from the activity's stack
                    Class fragmentClass = fragment.getClass();
                    AbstractCollection collection = activity.fragmentStack;
                    if (!collection.isEmpty()) {
                        Iterator existing = collection.iterator();

                        // Removes only the first stack entry of this fragment's class. If none
                        // matches, the method returns without removing anything.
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
                // Logged before startPurchase, so it is recorded even if the purchase start fails.
                fragment.analytics.t("Welcome yearly bought");
                WelcomeOfferFragment.startPurchase(fragment, 1);
                ((MainActivity) fragment.U()).onBackPressed();
                break;
            default:
                fragment = this.owner;

                fragment.analytics.t("Welcome monthly bought");
                WelcomeOfferFragment.startPurchase(fragment, 2);

                appContext = fragment.i();
                // A null i() fails here before the cast to MainActivity.
                Objects.requireNonNull(appContext);

                ((MainActivity) appContext).onBackPressed();
        }

    }
}
