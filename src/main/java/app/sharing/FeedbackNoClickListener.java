/*
 * Handles a feedback answer by logging "No" and turning the same dialog into a second question.
 * The text view gets a new string and both buttons are rebound. The yes button now opens a
 * feedback email through ShareOrFeedbackClickListener kind 1. The no button now logs "Feedback no"
 * and dismisses through DismissDialogListener action 3.
 */
package app.sharing;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;
import tracking.Analytics;

public final class FeedbackNoClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Button yesButton;
    public final Button noButton;
    public final MainActivity activity;

    public FeedbackNoClickListener(MainActivity mainActivity, Dialog dialog, Button yesButton, Button noButton) {
        this.activity = mainActivity;
        this.dialog = dialog;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Analytics.logFeedbackEvent("No");
        Dialog dialog = this.dialog;
        ((TextView) dialog.findViewById(R.id.ratingTextView1)).setText(activity.getString(R.string.feedbackRatingTextView1));
        ShareOrFeedbackClickListener feedbackYes = new ShareOrFeedbackClickListener(activity, 1);
        this.yesButton.setOnClickListener(feedbackYes);
        DismissDialogListener feedbackNo = new DismissDialogListener(dialog, 3);
        // Setting a new listener replaces whatever each button had before, so later taps take the
        // new paths.
        noButton.setOnClickListener(feedbackNo);
    }
}
