/*
 * Dismiss listener that writes back into the owner's edit text the text saved when the time dialog
 * was opened.
 */
package app.screens;

import android.content.DialogInterface;

public final class TimeDismissListener implements DialogInterface.OnDismissListener
{
    public final TimePickerClickListener owner;


    public TimeDismissListener (final TimePickerClickListener owner)
    {
        this.owner = owner;
    }


    @Override
    public final void onDismiss  (final DialogInterface dialog)
    {
        // Restore the text saved when the dialog was opened
        if ((owner.editText != null) && (owner.originalText != null))
        {
            owner.editText.setText(owner.originalText);
        }
    }
}
