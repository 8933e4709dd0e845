/*
 * A click handler whose action is fixed at construction and which ignores the button pressed:
 * actions 0, 1 and 2 restart the app, 3 leaves the dialog untouched, and any other value cancels
 * the dialog.
 */
package app.share;

import android.content.DialogInterface;

import analytics.ViewUtils;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int buttonAction;

    public DialogButtonListener(final int buttonAction) {
        this.buttonAction = buttonAction;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (buttonAction == 0) {
            ViewUtils.restartApp();
        } else if (buttonAction == 1) {
            ViewUtils.restartApp();
        } else if (buttonAction == 2) {
            ViewUtils.restartApp();
        } else if (buttonAction == 3) {
            // Just dismiss
        } else {
            dialog.cancel();
        }
    }
}
