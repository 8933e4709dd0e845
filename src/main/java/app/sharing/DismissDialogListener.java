/*
 * Closes a dialog when clicked, with action deciding whether an analytics event is logged first.
 * Actions 2 and 3 log "Maybe later" and "Feedback no" before dismissing. Actions 0, 1 and any
 * other value only dismiss.
 */
package app.sharing;

import android.app.Dialog;
import android.view.View;

import tracking.Analytics;

public final class DismissDialogListener implements View.OnClickListener {

    public final int action;
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Dialog dialog = this.dialog;
        switch (i) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                Analytics.logFeedbackEvent("Maybe later");
                dialog.dismiss();
                return;
            case 3:
                Analytics.logFeedbackEvent("Feedback no");
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
        }
    }
}
