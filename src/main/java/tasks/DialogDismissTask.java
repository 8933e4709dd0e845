package tasks;

import android.app.AlertDialog;

/**
 * Posted 5000 ms after the goal screen shows the welcome letter dialog (kind 21): the dialog's OK
 * button, disabled when it was shown, is enabled again so the dialog can be closed.
 */
public final class DialogDismissTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final AlertDialog dialog;

    public DialogDismissTask(Object owner, int kind, AlertDialog dialog) {
        this.owner = owner;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
    }
}
