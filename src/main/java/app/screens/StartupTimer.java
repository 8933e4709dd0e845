/*
 * Splash countdown. About 750 ms after start, onFinish moves the SplashFragment's MainActivity
 * from the splash into normal use. It removes the splash fragments and initializes the app. It
 * then opens, in order, the progress reminder, coach registration, timed offer and last-chance
 * offer pages, each only when its stored condition holds, so several can be shown in one run.
 * Finally it scrolls to a date passed by a chat notification. Nothing happens if the fragment has
 * no activity by then.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import access.AccessChecks;
import analytics.DateUtils2;
import analytics.ViewUtils;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.welcome.WelcomeActivity;
import fi.seehowyoueat.coach.R;
import reminders.ProgressReminderFragment;
import tracking.Analytics;

import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

public final class StartupTimer extends CountDownTimer {
    public final SplashFragment fragment;

    public StartupTimer(SplashFragment fragment) {
        // The 1000 ms interval is longer than the 750 ms total and onTick does nothing, so the
        // timer acts as a single delay.
        super(750L, 1000L);
        this.fragment = fragment;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        MainActivity activity;
        if ((activity = (MainActivity) this.fragment.getActivity()) != null) {
            activity.isSplashShowing = false;
            // Unregistered users get the welcome activity with request code 123, but the rest of
            // setup still runs below.
            if (!activity.profileSettings.c("registration.done", false)) {
                Intent welcomeIntent = new Intent(activity, WelcomeActivity.class);
                activity.startActivityForResult(welcomeIntent, 123);
            }

            androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction trans = manager.beginTransaction();
            // Removing through the iterator drops every fragment tagged FragmentSplash from the
            // activity's own stack without a ConcurrentModificationException. The same fragments
            // are queued for removal in a single transaction.
            Iterator iterator = activity.fragmentStack.iterator();

            androidx.fragment.app.Fragment current;
            while (iterator.hasNext()) {
                current = (androidx.fragment.app.Fragment) iterator.next();
                if (Objects.equals(current.getTag(), "FragmentSplash")) {
                    iterator.remove();
                    trans.remove(current);
                }
            }

            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where a plain commit would throw.
            trans.commitAllowingStateLoss();
            activity.initializeApp();
            if (activity.progressReminderExtra != null) {
                ProgressReminderFragment fragment2 = new ProgressReminderFragment();
                fragment2.setArguments(new Bundle());
                activity.showFragment(fragment2);
            }

            if (activity.profileSettings.c("show_coach_register_page", false)) {
                RegisterFragment fragment2 = new RegisterFragment();
                fragment2.setArguments(new Bundle());
                activity.showFragment(fragment2);
            }

            if (AccessChecks.hasNewPurchase(ShyeApplication.appContext)) {
                // The new-purchase flag is cleared before the source is logged, so the same
                // purchase is not handled again on a later start.
                AccessChecks.setNewPurchase(ShyeApplication.appContext, false);
                String boughtFrom = activity.profileSettings.k("offer.bought.from", "");
                activity.profileSettings.k("offer.shown.from", "");
                Analytics.logPurchaseSource(boughtFrom);
                Analytics.logPurchaseSource(activity.profileSettings.k("offer.bought.from", ""));
            }

            // The timed offer needs several things at once: a created timed offer, the show flag
            // (default true), no subscription and no new purchase. The current time must also be
            // past the stored mSpecialOfferEndDate.
            if (ShyeApplication.appContext.getSharedPreferences((ShyeApplication.appContext.getString(R.string.preferences_iab_file_key)), 0).getBoolean((ShyeApplication.appContext.getString(R.string.preferences_iab_timed_offer_created)), false) && ShyeApplication.appContext.getSharedPreferences((ShyeApplication.appContext.getString(R.string.preferences_iab_file_key)), 0).getBoolean((ShyeApplication.appContext.getString(R.string.preferences_iab_show_new_timed_offer_key)), true) && !AccessChecks.hasSubscription(ShyeApplication.appContext) && !AccessChecks.hasNewPurchase(ShyeApplication.appContext)) {
                if ((new Date(DateUtils2.currentTimeMillis())).after(new Date(ViewUtils.readLongPref(ShyeApplication.appContext, "mSpecialOfferEndDate")))) {
                    AccessChecks.setOfferShown(ShyeApplication.appContext, true);
                    activity.showFragment(OfferFragment.newInstance());
                }
            }

            // The last-chance offer uses the same checks but keys them on shown_timed_offer and
            // show_last_chance. last_chance is set to true before the offer is shown.
            if (ShyeApplication.appContext.getSharedPreferences((ShyeApplication.appContext.getString(R.string.preferences_iab_file_key)), 0).getBoolean("shown_timed_offer", false) && ShyeApplication.appContext.getSharedPreferences((ShyeApplication.appContext.getString(R.string.preferences_iab_file_key)), 0).getBoolean("show_last_chance", true) && !AccessChecks.hasSubscription(ShyeApplication.appContext) && !AccessChecks.hasNewPurchase(ShyeApplication.appContext) && (new Date(DateUtils2.currentTimeMillis())).after(new Date(ViewUtils.readLongPref(ShyeApplication.appContext, "mSpecialOfferEndDate")))) {
                ShyeApplication.appContext.getSharedPreferences((ShyeApplication.appContext.getString(R.string.preferences_iab_file_key)), 0).edit().putBoolean("last_chance", true).apply();
                activity.showFragment(OfferFragment.newInstance());
            }

            if (activity.getIntent().getExtras() != null && activity.getIntent().hasExtra("chatNotificationDate")) {
                activity.scrollToDate(activity.getIntent().getStringExtra("chatNotificationDate"));
                // The extra is removed after use, so a later pass over the same intent does not
                // scroll again.
                activity.getIntent().removeExtra("chatNotificationDate");
            }
        }

    }
}
