/*
 * Handles two kinds of click on the energy monitor screen, chosen by the mode given at
 * construction. Mode 0 (DEFAULT_MODE) goes back, and any other mode explains the energy view in a
 * dialog and marks its tip as seen.
 */
package app.meal.details;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.common.f_2;

import fi.seehowyoueat.coach.R;

import analytics.ViewUtils;

public final class MonitorClickListener implements View.OnClickListener {

    public final int mode;
    public final MonitorFragment owner;

    public MonitorClickListener(final MonitorFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        switch (mode) {

            case MonitorFragment.DEFAULT_MODE:
                owner.getActivity().onBackPressed();
                return;

            default:
                new AlertDialog.Builder(owner.getActivity())
                    .setTitle(R.string.energy)
                    .setMessage(R.string.energy_view_info)
                    .setPositiveButton(R.string.button_ok, null)
                    .setCancelable(true)
                    .show();
                // Turns the tip button green and passes true under the same key that
                // MonitorFragment.onCreateView checks before painting the button red.
                ViewUtils.setButtonBackgroundKeepPadding(owner.tipButton, R.drawable.rect_rounded_shyegreen);
                f_2.b(owner.getActivity()).p("feeling_monitor_tip_read", true);
        }
    }
}
