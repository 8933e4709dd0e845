package tasks;

import android.os.Bundle;

import app.coach.TodayFragment;
import app.screens.VerticalTutorialFragment;

import fi.telretix.shye.MainActivity;

/**
 * Kind 21: posted by BaseFragment at welcome step 3 while the vertical swipe tutorial is not
 * done; shows that tutorial over the today screen. VerticalTutorialFragment stores
 * tutorial.done.vertical_swipe when it goes away.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 21:
                TodayFragment fragment = (TodayFragment) target;
                MainActivity activity = (MainActivity) fragment.getActivity();
                VerticalTutorialFragment tutorial = new VerticalTutorialFragment();
                tutorial.setArguments(new Bundle());
                activity.showFragment(tutorial);
                return;
            default:
                return;
        }
    }
}
