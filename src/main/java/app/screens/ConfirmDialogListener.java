/*
 * Handles the OK button of ContactFragment's confirm dialog by cancelling the dialog and then,
 * only when built with confirm true, posting the fragment's refresh to the main thread.
 */
package app.screens;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
    public final ContactFragment fragment;
    public final boolean confirm;
    
    public ConfirmDialogListener(final ContactFragment fragment, final boolean confirm) {
        this.fragment = fragment;
        this.confirm = confirm;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.cancel();
        if (this.confirm) {
            ContactFragment.refreshOnMainThread(this.fragment);
        }
    }
}
