package app.util;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.offer.NormalPaywallFragment;

import fi.telretix.shye.MainActivity;

/**
 * Opens the normal paywall on top of the main screen. The context must be the MainActivity; the
 * caller records beforehand where the paywall was opened from.
 */
public final class AppNavigator {

    private AppNavigator() {
    }

    public static void openOfferScreen(Context context) {
        NormalPaywallFragment paywall = new NormalPaywallFragment();
        paywall.setArguments(new Bundle());
        ((MainActivity) context).showFragment(paywall);
    }

    public static void showOffer(FragmentActivity activity) {
        openOfferScreen(activity);
    }

    public static void navigate(FragmentActivity activity) {
        openOfferScreen(activity);
    }
}
