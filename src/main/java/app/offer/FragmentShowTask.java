/*
 * Runnable that opens a paywall screen in the hosting MainActivity on behalf of a
 * WelcomeOfferFragment. Kind 0 shows NormalPaywallFragment and every other kind shows
 * OneHourOfferFragment, each created with an empty Bundle and passed to showFragment. The activity
 * is fetched only when run() executes, so the owner must still be attached at that point.
 */
package app.offer;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import fi.telretix.shye.MainActivity;

import java.util.Objects;

public final class FragmentShowTask implements Runnable {
    public final int kind;
    public final WelcomeOfferFragment owner;

    public FragmentShowTask(WelcomeOfferFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        FragmentActivity appContext;
        WelcomeOfferFragment source;

        switch (this.kind) {
            case 0:
                source = this.owner;

                // If the owner is detached, requireNonNull throws NullPointerException, which is
                // printed, and no screen is shown.
                try {
                    appContext = source.getActivity();
                    Objects.requireNonNull(appContext);

                    MainActivity activityInstance = (MainActivity) appContext;

                    NormalPaywallFragment paywall = new NormalPaywallFragment();
                    paywall.setArguments(new Bundle());
                    activityInstance.showFragment(paywall);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                break;
            // This branch has no catch, so a null activity throws out of run(). In both branches,
            // a host that is not MainActivity fails at the cast.
            default:
                source = this.owner;

                appContext = source.getActivity();
                Objects.requireNonNull(appContext);

                MainActivity activityInstance = (MainActivity) appContext;

                OneHourOfferFragment offer = new OneHourOfferFragment();
                offer.setArguments(new Bundle());
                activityInstance.showFragment(offer);
        }

    }
}
