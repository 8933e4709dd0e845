/*
 * Turns a fixed action code, chosen at construction, into what a dialog button click does:
 * nothing, restart the app through ViewUtils, dismiss or cancel the dialog, or dismiss and then
 * restart. The which argument is ignored, so every button sharing one listener behaves the same.
 */
package app.sharing;

import android.content.DialogInterface;

import analytics.ViewUtils;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public ActionClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Codes 1, 4 and any code outside 0 to 10 restart without closing the dialog; only code 2
        // dismisses before restarting.
        switch (action) { 
            case 0: {
                // This action has no effect on the dialog.
                break;
            }
            case 1: {
                ViewUtils.restartApp();
                break;
            }
            case 2: {
                dialog.dismiss();
                ViewUtils.restartApp();
                break;
            }
            case 3: {
                dialog.dismiss();
                break;
            }
            case 4: {
                ViewUtils.restartApp();
                break;
            }
            case 5: {
                // Codes 5 to 7 use cancel, which also notifies the dialog's cancel listener before
                // dismissing it.
                dialog.cancel();
                break;
            }
            case 6: {
                dialog.cancel();
                break;
            }
            case 7: {
                dialog.cancel();
                break;
            }
            case 8: {
                dialog.dismiss();
                break;
            }
            case 9: {
                dialog.dismiss();
                break;
            }
            case 10: {
                dialog.dismiss();
                break;
            }
            default: {
                ViewUtils.restartApp();
                break;
            }
        }
    }
}
