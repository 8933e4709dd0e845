package app.share;

import android.view.View;

/**
 * One tutorial shown for a target view: the tutorial view, how it is placed, and whether it is
 * paused (kept hidden while something covers it).
 */
public final class TutorialViewInfo {
    public final View view;
    public final TutorialManager.Positioner positioner;
    public boolean paused = false;

    public TutorialViewInfo(View view, TutorialManager.Positioner positioner) {
        this.view = view;
        this.positioner = positioner;
    }
}
