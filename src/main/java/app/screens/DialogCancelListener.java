/*
 * Dialog button handler whose mode picks the action: mode 1 does nothing itself, and every other
 * mode, including unknown ones, cancels the dialog.
 */
package app.screens;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener
{
    public final int mode;
    
    public DialogCancelListener(final int mode) {
        this.mode = mode;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.mode) {
            case 0:
                dialogInterface.cancel();
                return;
            // Mode 1 is the OK button of ContactFragment.showAlert.
            case 1:
                break;
            case 2:
                dialogInterface.cancel();
                break;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
