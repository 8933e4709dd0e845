package coach.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.f_2;

import app.screens.BaseFragment;
import fi.seehowyoueat.coach.R;
import tracking.Analytics;

/**
 * The settings tab: one row per entry of the more menu, each handled by MoreMenuListener with the
 * mode of its entry. The red dot beside the meal reminders row shows until that row is opened, and
 * the tutorial bubble pointing at it shows until it is closed or the row is opened.
 */
public class MoreMenuFragment extends BaseFragment {
    public f_2 tutorialStore;
    public View redDot;
    public View bubbleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_more_menu, container, false);
        tutorialStore = f_2.b(root.getContext());

        root.findViewById(R.id.more_menu_help).setOnClickListener(new MoreMenuListener(this, 0));
        root.findViewById(R.id.more_menu_booking).setOnClickListener(new MoreMenuListener(this, 1));
        root.findViewById(R.id.more_menu_coach_features).setOnClickListener(new MoreMenuListener(this, 2));
        root.findViewById(R.id.more_menu_coach).setOnClickListener(new MoreMenuListener(this, 3));
        root.findViewById(R.id.more_menu_bubble_close).setOnClickListener(new MoreMenuListener(this, 4));
        root.findViewById(R.id.more_menu_profile).setOnClickListener(new MoreMenuListener(this, 5));
        root.findViewById(R.id.more_menu_reminders).setOnClickListener(new MoreMenuListener(this, 6));
        root.findViewById(R.id.more_menu_goals).setOnClickListener(new MoreMenuListener(this, 7));
        root.findViewById(R.id.more_menu_feedback).setOnClickListener(new MoreMenuListener(this, 8));
        root.findViewById(R.id.more_menu_share).setOnClickListener(new MoreMenuListener(this, 9));

        // Both keys default to true and false as MainActivity's tab dot reads them.
        redDot = root.findViewById(R.id.more_menu_reminders_red_dot);
        redDot.setVisibility(tutorialStore.c("reminder.red.dot", true) ? View.VISIBLE : View.GONE);
        bubbleView = root.findViewById(R.id.more_menu_bubble);
        bubbleView.setVisibility(tutorialStore.c("tutorial.done.bubble05", false) ? View.GONE : View.VISIBLE);
        return root;
    }

    @Override
    public void onDestroyView() {
        redDot = null;
        bubbleView = null;
        super.onDestroyView();
    }

    // Logs which settings entry was opened.
    public final void trackScreen(String screen) {
        Analytics.logEvent("Settings", screen);
    }

    // The booking page is a web page, so it needs a connection.
    public final boolean canOpenBooking() {
        return isConnected();
    }

    public final void showBookingUnavailable() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.booking_unavailable)
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }
}
