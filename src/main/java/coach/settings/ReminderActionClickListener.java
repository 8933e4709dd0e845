/*
 * Click listener for two actions of the reminders screen. Mode 0 passes
 * 'custom_reminder_notification' through f_2 with the owner's context and opens
 * WelcomeOfferFragment with empty arguments via MainActivity; any other mode hides the keyboard
 * and then sends a back press to the activity.
 */
package coach.settings;

import android.os.Bundle;
import android.view.View;

import app.offer.WelcomeOfferFragment;
import app.sharing.BaseActivity;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.MainActivity;

public final class ReminderActionClickListener implements View.OnClickListener {

    public final int mode;
    public final SettingsTimeFragment owner;

    public ReminderActionClickListener(SettingsTimeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                f_2.b(owner.getContext()).q("custom_reminder_notification");

                MainActivity activity = (MainActivity) owner.getActivity();
                WelcomeOfferFragment frag = new WelcomeOfferFragment();
                frag.setArguments(new Bundle());
                activity.showFragment(frag);
                break;
            default:
                ((BaseActivity) owner.getActivity()).hideKeyboard();
                // The keyboard is hidden first so it does not stay up after the screen is left.
                owner.requireActivity().onBackPressed();
                break;
        }
    }
}
