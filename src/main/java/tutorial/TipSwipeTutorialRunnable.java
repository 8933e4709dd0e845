package tutorial;

import android.os.Bundle;

import app.screens.TutorialFragment;

import fi.telretix.shye.MainActivity;

/**
 * Kind 7: posted by MainActivity when the first meal's details close and the tip swipe tutorial
 * has not been done; shows that tutorial. TutorialFragment stores tutorial.done.tip_swipe when it
 * goes away.
 */
public final class TipSwipeTutorialRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TipSwipeTutorialRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                MainActivity activity = (MainActivity) target;
                TutorialFragment tutorial = new TutorialFragment();
                tutorial.setArguments(new Bundle());
                activity.showFragment(tutorial);
                return;
            default:
                return;
        }
    }
}
