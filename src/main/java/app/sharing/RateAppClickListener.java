/*
 * Moves a feedback dialog to its rating step when tapped. The same dialog gets the rate2 layout,
 * an app image and two new buttons. The rate button is bound to a ViewClickListener with kind 3
 * and the value from f_2.b. The later button logs "Maybe later" and dismisses. A DailyQuestionTask
 * tagged "Rate2" with the stored source is handed to the background executor, and a "Yes" feedback
 * event is logged.
 */
package app.sharing;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import analytics.DailyQuestionTask;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;
import tracking.Analytics;


public final class RateAppClickListener implements View.OnClickListener {

    public final int source;
    public final Dialog dialog;
    public final MainActivity activity;

    public RateAppClickListener(MainActivity mainActivity, Dialog dialog, int i) {
        this.activity = mainActivity;
        this.dialog = dialog;
        this.source = i;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        com.google.android.gms.common.f_2 playServices = com.google.android.gms.common.f_2.b(activity);
        Dialog dialog = this.dialog;
        // setContentView replaces the old views, so the buttons must be looked up after this call;
        // a lookup before it would find the previous layout's views.
        dialog.setContentView(R.layout.rate2);
        ((ImageView) dialog.findViewById(R.id.appToRate2)).setImageResource(R.drawable.shyec_512x512_square);
        // The source value is passed to the task unchanged.
        ShyeApplication.getContainer().backgroundExecutor.execute(new DailyQuestionTask("Rate2", this.source, 0));
        ((Button) dialog.findViewById(R.id.rate)).setOnClickListener(new ViewClickListener(dialog, 3, playServices));
        ((Button) dialog.findViewById(R.id.laterRate)).setOnClickListener(new DismissDialogListener(dialog, 2));
        Analytics.logFeedbackEvent("Yes");
    }
}
