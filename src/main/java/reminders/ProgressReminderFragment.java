package reminders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.screens.BaseFragment;

import fi.seehowyoueat.coach.R;

/**
 * Opened from the goal reminder notification ("progress_reminder" extra): repeats the reminder's
 * message over the today screen. The close button goes back to the tabs.
 */
public class ProgressReminderFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_reminder, container, false);
        view.findViewById(R.id.progress_reminder_close).setOnClickListener(v -> requireActivity().onBackPressed());
        return view;
    }
}
