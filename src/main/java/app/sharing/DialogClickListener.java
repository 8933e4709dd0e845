/*
 * Dialog button handler whose kind fixes the target's type: kind 0 takes a PurchaseActivity, turns
 * access off through AccessChecks and restarts the app; any other kind takes a TodayFragment,
 * calls prefs.p with close_app_dialog_shown and true, and dismisses the dialog.
 */
package app.sharing;

import android.content.DialogInterface;

import analytics.ViewUtils;

import app.coach.TodayFragment;

import access.AccessChecks;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final Object target;

    public DialogClickListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) { 

            case 0: {
                PurchaseActivity activity = (PurchaseActivity) target;
                AccessChecks.setAccess(activity, false);
                ViewUtils.restartApp();
                break;
            }
            default: {
                TodayFragment fragment = (TodayFragment) target;
                fragment.prefs.p("close_app_dialog_shown", true);
                dialog.dismiss();
                break;
            }
        }
    }
}
