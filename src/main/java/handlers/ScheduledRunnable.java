package handlers;

import android.app.AlertDialog;

import app.screens.ActionClickListener;
import app.screens.DialogCancelListener;

import fi.seehowyoueat.coach.R;

/**
 * Posted by the goal screen's test dialog button (ActionClickListener variant 0, kind 14): shows
 * the welcome letter dialog of the coach registration, whose OK button cancels it.
 */
public final class ScheduledRunnable implements Runnable {
    public final int kind;
    public final ActionClickListener listener;

    public ScheduledRunnable(int kind, ActionClickListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(listener.fragment.getContext())
                .setMessage(R.string.welcome_letter_dialog_message_coach_registration)
                .setTitle(R.string.welcome_letter_dialog_title)
                .setPositiveButton("Ok", new DialogCancelListener(5))
                .show();
    }
}
