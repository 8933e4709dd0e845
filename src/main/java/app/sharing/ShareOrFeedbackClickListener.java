/*
 * Has two behaviours chosen by kind. Kind 0 shares an image of the current screen, and any other
 * value opens an email chooser for feedback.
 */
package app.sharing;

import android.content.Intent;
import android.view.View;

import analytics.ShareUtils;
import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;
import tracking.Analytics;

public final class ShareOrFeedbackClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public ShareOrFeedbackClickListener(MainActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        MainActivity activity = this.activity;
        switch (i) {
            case 0:
                // popBackStackImmediate runs synchronously, so the pop has finished before
                // captureScrollableBitmap is called.
                activity.getSupportFragmentManager().popBackStackImmediate();
                ShareUtils.shareBitmap(activity, activity.captureScrollableBitmap());
                Analytics.logShareEvent("Share today");
                return;
            default:
                Analytics.logFeedbackEvent("Feedback yes");
                // ACTION_SEND with type message/rfc822 limits the chooser to apps that declare
                // they handle email-style messages. EXTRA_EMAIL must be passed as a string array.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("message/rfc822");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{activity.getString(R.string.feedback_email)});
                intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.feedBack_email_subject_coach));
                // createChooser shows the app picker every time instead of going straight to a
                // default app.
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.give_feedback)));
        }
    }
}
