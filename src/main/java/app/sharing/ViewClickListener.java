/*
 * Click handler for several screens, dispatched on an action code: it starts photo capture on the
 * camera screen, routes share and rating taps from dialogs, saves open meal notes when leaving
 * meal details, and shows either the drink-tracking ad or the drink-tracking toggle dialog.
 */
package app.sharing;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import analytics.ActionTask;
import analytics.AnalyticsEvents;

import app.coach.CoachDialogClickListener;
import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import app.meal.details.Marker;
import app.meal.details.MealDetailsFragment;
import app.meal.details.MealDetailsFragment2;
import app.screens.OfferFragment;
import app.util.AppNavigator;

import fi.telretix.shye.CameraXActivity;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import androidx.fragment.app.FragmentActivity;

import tracking.Analytics;

import settings.AppSettings;

import access.AccessChecks;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The action code fixes the runtime types of target and extra. Codes 0 and 1 take a
 * CameraXActivity and a button, 2 a MainActivity and a Dialog, 3 a Dialog and an f_2, 4 a
 * MealDetailsFragment2 and a BaseActivity, 5 and 6 a DayTilesFragment and a View or a Dialog, and
 * anything else a String and an AlertDialog. A mismatched pair throws ClassCastException.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final int action;

    public final Object target;

    public final Object extra;

    public ViewClickListener(Object target, int action, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0: {
                CameraXActivity activity = (CameraXActivity) target;
                ImageButton btn = (ImageButton) extra;
                {
                    // The button fades to half opacity over 50 ms once per activity;
                    // animationStarted stops later taps from starting it again.
                    Animation animation = new AlphaAnimation(1.0f, 0.5f);
                    animation.setDuration(50);
                    animation.setRepeatMode(Animation.REVERSE);
                    if (!activity.animationStarted) {
                        btn.startAnimation(animation);
                        activity.animationStarted = true;
                    }
                }
                // Every tap logs a Camera event, even after capture has started.
                ShyeApplication.getContainer().executor.execute(
                        new ActionTask("Camera", 0));
                // Clearing discardOnClose means the close button no longer writes the meal back.
                activity.discardOnClose = false;
                // Only the first tap calls capture and disables the button; captureStarted blocks
                // a second capture.
                if (!activity.captureStarted) {
                    activity.captureStarted = true;
                    activity.capture();
                    btn.setClickable(false);
                }
                break;
            }
            case 1: {
                CameraXActivity activity = (CameraXActivity) target;
                ImageView btn = (ImageView) extra;
                // Same capture guard as code 0, without the animation, the logging or the
                // discardOnClose change.
                if (!activity.captureStarted) {
                    activity.captureStarted = true;
                    activity.capture();
                    btn.setClickable(false);
                }
                break;
            }
            case 2: {
                MainActivity activity = (MainActivity) target;
                Dialog dialog = (Dialog) extra;
                // Logs custom_share, closes the share dialog and then shows the offer screen in
                // the main activity.
                activity.events.log("custom_share");
                dialog.dismiss();
                activity.showFragment(OfferFragment.newInstance());
                break;
            }
            case 3: {
                Dialog dialog = (Dialog) target;
                com.google.android.gms.common.f_2 preferenceManager = (com.google.android.gms.common.f_2) extra;
                // Opens this package's store page through an ACTION_VIEW intent with a
                // market-scheme URI, started from the static MainActivity instance; the dialog is
                // dismissed and Rate now logged afterwards.
                MainActivity.instance.startActivity(
                    new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + MainActivity.instance.getApplicationInfo().packageName)
                    )
                );
                dialog.dismiss();
                Analytics.logEvent("Rate now");
                preferenceManager.p("rating.done", true);
                break;
            }
            case 4: {
                final MealDetailsFragment2 fragment = (MealDetailsFragment2) target;
                final BaseActivity activity = (BaseActivity) extra;

                // Leaving meal details: the Back event is tracked first, then every meal page in
                // the static mealList with a loaded meal, an id other than -1 and a notes field
                // saves its current text, before the keyboard hides and leaveMeal runs.
                fragment.trackScreenEvent("Back");
                
                // save the notes that are still being edited
                synchronized(fragment) {
                    // The loop holds the fragment's monitor, and each Marker must be a
                    // MealDetailsFragment or the cast throws.
                    for (Marker m : (ArrayList<Marker>) MealDetailsFragment2.mealList) {
                        MealDetailsFragment f = (MealDetailsFragment) m;
                        if (f.meal != null && f.mealId != -1 && f.notesEdit != null
                                && f.notesEdit.getText() != null) {
                            f.saveNotes(f.notesEdit.getText().toString());
                        }
                    }
                }
                
                activity.hideKeyboard(); 
                
                fragment.leaveMeal();
                // tutorialPrefs is created from the application instance after leaveMeal, only
                // while it is still null.
                if (fragment.tutorialPrefs == null) {
                    fragment.tutorialPrefs =
                            com.google.android.gms.common.f_2.b(ShyeApplication.instance);
                }
                break;
            }
            case 5: {
                DayTilesFragment fragment = (DayTilesFragment) target;
                View v2 = (View) extra;

                // Access is checked with the context of the view passed as extra. Users without
                // access get the drink-tracking ad; users with access get a yes/no dialog.
                if (!AccessChecks.hasAccess(v2.getContext())) {
                    final Dialog d = new Dialog(fragment.getContext());
                    d.setContentView(R.layout.drink_tracking_ad);

                    ImageView iv = (ImageView) d.findViewById(R.id.exit_button_drink_tracking_ad);
                    // The close icon dismisses through DismissDialogListener of kind 4, and the
                    // premium button comes back into this class as code 6 with the ad dialog as
                    // extra.
                    iv.setOnClickListener(new DismissDialogListener(d, 4));

                    Button b = (Button) d.findViewById(R.id.drink_tracking_premium_button);
                    b.setOnClickListener(new ViewClickListener(fragment, 6, d));

                    // requireNonNull throws before the background is set if the dialog has no
                    // window; the transparent window background leaves only the layout visible.
                    Window w = d.getWindow();
                    Objects.requireNonNull(w);
                    w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    d.show();
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                    // With tracking on, the dialog offers to turn it off (no_drink_tracking
                    // texts); with it off, to enable it. Yes goes to CoachDialogClickListener of
                    // kind 2, and No uses ActionClickListener code 10, which only dismisses.
                    builder.setTitle(AppSettings.hasDrinkTracking() ? R.string.no_drink_tracking
                            : R.string.daily_drink_tracking);
                    builder.setMessage(AppSettings.hasDrinkTracking() ? R.string.no_drink_tracking_text
                            : R.string.enable_drink_tracking_text);
                    CharSequence yesText = fragment.getText(R.string.button_yes);
                    CoachDialogClickListener yesListener = new CoachDialogClickListener(fragment, 2);
                    builder.setPositiveButton(yesText, yesListener);
                    CharSequence noText = fragment.getText(R.string.button_no);
                    ActionClickListener noListener = new ActionClickListener(10);
                    builder.setNegativeButton(noText, noListener);
                    builder.create().show();
                }
                break;
            }
            case 6: {
                DayTilesFragment fragment = (DayTilesFragment) target;
                Dialog d = (Dialog) extra;

                // The parent fragment must be a TodayFragment. Navigation is skipped when there is no
                // host activity, but the ad is dismissed either way.
                FragmentActivity hostActivity = ((TodayFragment) fragment.getParentFragment()).getActivity();
                if (hostActivity != null) {
                    AppNavigator.navigate(hostActivity);
                }

                d.dismiss();
                break;
            }
            default: { // 7
                // Reached by every code other than 0 to 6: logs a pressed event for the
                // close_button of the ad named by label, then dismisses its dialog.
                String label = (String) target;
                AppCompatDialog d = (AlertDialog) extra;
                AnalyticsEvents.logAdEvent("pressed", label, "close_button", false);
                d.dismiss();
                break;
            }
        }
    }
}
