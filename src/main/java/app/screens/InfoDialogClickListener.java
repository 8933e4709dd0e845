/*
 * Click listener that, for kind 0, shows a cancellable dialog with the 80/20 score info text and
 * an OK button; any other kind ignores the click.
 */
package app.screens;

import android.app.AlertDialog;
import android.view.View;

import fi.seehowyoueat.coach.R;

/**
 * Listens for the dialog clicks for summary info pop-ups
 */
public final class InfoDialogClickListener implements View.OnClickListener
{
    public final int kind;
    public final DiaryWeekFragment owner;


    public InfoDialogClickListener (final DiaryWeekFragment owner, final int mode)
    {
        kind = mode;
        this.owner= owner;
    }


    @Override
    public final void onClick (View view)
    {
        switch (kind)
        {
            case 0:
                // The dialog is built on the owner's activity, so the owner must be attached when
                // clicked; the null button listener means OK only dismisses it.
                new AlertDialog.Builder(owner.getActivity())
                        .setMessage(R.string.score_80_20_info_text)
                        .setPositiveButton(R.string.button_ok, null)
                        .setCancelable(true)
                        .show();
                break;
        }
    }
}
