package reminders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.screens.BaseFragment;

import com.google.android.gms.common.f_2;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.DayEntrySaveTask;
import fi.telretix.shye.view.HeartRatingIndicator;

import meal.DailyLog;

import org.joda.time.LocalDate;

/**
 * Opened from the goal reminder notification ("progress_reminder" extra): shows the user's goal
 * and lets them rate how today went against it, one to five hearts as a meal is rated (0 is not
 * rated). A tapped heart stores the rating as today's goal review (DailyLog.goalReview) through
 * DayEntrySaveTask, which queues it for the server, and the today page reloads its daily log so a
 * later save there keeps it. The close button goes back to the tabs.
 */
public class ProgressReminderFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_reminder, container, false);
        ((TextView) view.findViewById(R.id.progress_reminder_goal)).setText(f_2.b(getContext()).k("goals.main_goal", ""));

        DatabaseController controller = DatabaseController.getInstance(getContext());
        LocalDate today = LocalDate.now();
        DailyLog found = controller.loadByDate(today.getDayOfMonth(), today.getMonthOfYear(), today.getYear());
        DailyLog log = found != null ? found : new DailyLog(today.getDayOfMonth(), today.getMonthOfYear(), today.getYear(), 0);
        HeartRatingIndicator hearts = view.findViewById(R.id.progress_reminder_hearts);
        hearts.setRating(log.goalReview != null ? log.goalReview : 0);
        // hearts[4] and hearts[5] are the coloured and grey fifth heart; either one rates 5.
        for (int i = 0; i < hearts.hearts.length; i++) {
            int rating = Math.min(i + 1, 5);
            hearts.hearts[i].setOnClickListener(v -> {
                hearts.setRating(rating);
                log.goalReview = rating;
                controller.runAndWait(new DayEntrySaveTask(controller, log, 0));
                ((MainActivity) requireActivity()).refreshTracker();
            });
        }
        view.findViewById(R.id.progress_reminder_close).setOnClickListener(v -> requireActivity().onBackPressed());
        return view;
    }
}
