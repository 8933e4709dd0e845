/*
 * Click listener for the entries of the More menu, where mode picks the entry. Every branch but
 * mode 4 first records a screen name through host.trackScreen, and most then hand a new fragment
 * to MainActivity.showFragment, so the host's activity must be a MainActivity for those branches.
 * Other branches hide host views, compose a feedback email or open the share dialog.
 */
package coach.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import access.AccessChecks;

import analytics.ActionTask;

import app.screens.GoalOnboardingFragment;
import app.screens.OfferFragment;
import app.sharing.BaseActivity;

import booking.BookingFragment;
import booking.NeedAccessFragment;

import fi.telretix.shye.HelpActivity;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;


public final class MoreMenuListener implements View.OnClickListener {

    public final int mode;
    public final MoreMenuFragment host;

    public MoreMenuListener(MoreMenuFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        switch (mode) {
            case 0:
                host.trackScreen("Info");
                // Help opens as an explicit Intent to HelpActivity carrying the ACTION_VIEW
                // action.
                Intent intentHelp = new Intent(host.getActivity(), HelpActivity.class);
                intentHelp.setAction(Intent.ACTION_VIEW);
                host.startActivity(intentHelp);
                break;
            // Booking opens only when the access check allows it and the host says it can open; a
            // failed access check logs ActionTask 'Settings' with code 5 and shows
            // NeedAccessFragment instead.
            case 1:
                host.trackScreen("Book");
                if (AccessChecks.isBookingEnabled(host.getContext())) {
                    if (host.canOpenBooking()) {
                        ((MainActivity) host.getActivity()).showFragment(new BookingFragment());
                    } else {
                        host.showBookingUnavailable();
                    }
                } else {
                    ShyeApplication.getContainer().executor.execute(
                        new ActionTask("Settings", 5));
                    ((MainActivity) host.getActivity()).showFragment(new NeedAccessFragment());
                }
                break;
            case 2:
                host.trackScreen("Coach features");
                ((MainActivity) host.getActivity())
                    .showFragment(new CoachPremiumFragment());
                break;
            case 3:
                host.trackScreen("Coach");
                ((MainActivity) host.getActivity()).showFragment(OfferFragment.newInstance());
                break;
            // Mode 4 only dismisses the bubble view and records no screen.
            case 4:
                host.bubbleView.setVisibility(View.GONE);
                break;
            case 5:
                host.trackScreen("My profile");
                ((MainActivity) host.getActivity()).showFragment(new ProfileSettingsFragment());
                break;
            // Opening reminders also hides the red dot and passes false under 'reminder.red.dot'
            // to tutorialStore.p; the bubble is hidden and 'tutorial.done.bubble05' passed true to
            // p only while tutorialStore.c returns false for that key.
            case 6:
                host.trackScreen("Meal reminders");
                host.tutorialStore.p("reminder.red.dot", false);
                host.redDot.setVisibility(View.GONE);
                ((MainActivity) host.getActivity()).showFragment(new SettingsTimeFragment());
                if (!host.tutorialStore.c("tutorial.done.bubble05", false)) {
                    host.bubbleView.setVisibility(View.GONE);
                    host.tutorialStore.p("tutorial.done.bubble05", true);
                }
                break;
            case 7:
                host.trackScreen("My goal");
                MainActivity goalsActivity = (MainActivity) host.getActivity();
                GoalOnboardingFragment goalsFragment = new GoalOnboardingFragment();
                Bundle goalsArgs = new Bundle();
                goalsArgs.putBoolean("ARG_KEY_FROM_INTRO", false);
                goalsFragment.setArguments(goalsArgs);
                goalsActivity.showFragment(goalsFragment);
                break;
            case 8:
                host.trackScreen("Give feedback");

                //deviceinfo
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String deviceInfo = manufacturer + " " + model;
                String osVersion = Build.VERSION.RELEASE + " (API "+Build.VERSION.SDK_INT+")";
                String versionName = "unknown";
                // These defaults stay in the email when the package lookup fails: 'unknown' and
                // -1.
                long versionCode = -1;
                try {
                    PackageInfo pInfo = host.requireActivity().getPackageManager()
                        .getPackageInfo(host.requireActivity().getPackageName(), 0);
                    versionName = pInfo.versionName;
                    // getLongVersionCode exists only from API 28 (P); older devices fall back to
                    // the int versionCode field.
                    versionCode = (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) ? pInfo.getLongVersionCode() : pInfo.versionCode;
                }
                catch (PackageManager.NameNotFoundException e) {
                }

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email messages.
                emailIntent.setType("message/rfc822");

                String[] tmp = {""+host.getString(R.string.feedback_email)};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, tmp);

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, host.getString(R.string.settings_myfeedback_title));
                // The body opens with three empty lines, then the device maker and model, the
                // Android release with its API level, and the app version name with its code in
                // parentheses.
                String emailText = "\n\n\n";
                emailText += "Device: "+deviceInfo+"\n"+"Android: "+osVersion+"\n"+
                    "App version: "+versionName+" ("+versionCode+")"+"\n";
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

                try {
                    // With no matching app, ActivityNotFoundException is caught and the tap does
                    // nothing more.
                    host.startActivity(Intent.createChooser(emailIntent, host.getString(R.string.give_feedback)));
                } catch (ActivityNotFoundException ex) {
                }

                break;
            default:
                host.trackScreen("Share application");
                // The share dialog opens only when the host's activity is a BaseActivity;
                // otherwise the tap just records the screen.
                Object navigator = host.getActivity();
                if (navigator != null && navigator instanceof BaseActivity) {
                    ((BaseActivity)navigator).showShareDialog();
                }
                break;
        }
    }
}
