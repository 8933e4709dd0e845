package app.util;

import android.view.View;

import app.meal.details.NutritionFragment;

/**
 * Runs a second after the nutrition screen resumes (kind 16): once the views are laid out, the
 * first-run tutorials are placed over their targets again.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final NutritionFragment fragment;

    public DelayedTask(int kind, NutritionFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NutritionFragment fragment = this.fragment;
        View root = fragment.getView();
        if (root == null || fragment.tutorialHelper == null) {
            return;
        }
        for (View tutorial : app.share.TutorialManager.getTutorialViews(root)) {
            View target = app.share.TutorialManager.findTutorialHost(tutorial);
            if (target != null) {
                fragment.tutorialHelper.updateTutorials(target, false);
            }
        }
    }
}
