package app.sharing;

import android.content.DialogInterface;

import analytics.ViewUtils;

/**
 * Dialog button handler; kind 4 is the "restart" button of the error dialog and restarts the app.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogActionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewUtils.restartApp();
    }
}
