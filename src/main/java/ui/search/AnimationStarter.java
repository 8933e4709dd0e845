/*
 * Runnable that starts one of two entrance animations on the owner fragment's search UI, chosen by
 * sourceId. It attaches a TransitionAnimatorListener whose own id picks the matching start and end
 * handling: id 0 runs the search-bar animator with listener id 0, and any other id runs the
 * search-view animator with listener id 2.
 */
package ui.search;

import android.animation.AnimatorSet;
import android.view.View;

public final class AnimationStarter implements Runnable {
    public final MealTutorialFragment owner;
    public final int sourceId;

    public AnimationStarter(MealTutorialFragment mealTutorialFragment, int sourceId) {
        this.sourceId = sourceId;
        owner = mealTutorialFragment;
    }

    @Override
    public final void run() {
        switch (sourceId) {
            case 0:
                AnimatorSet animatorSet = owner.createSearchBarAnimator(true);
                animatorSet.addListener(new TransitionAnimatorListener(owner, 0));
                animatorSet.start();
                break;
            default:
                View container = owner.container;
                // The container is shifted down by its own height before the animator is built, so
                // it begins one full height below its laid-out position; for example, a 600 px
                // tall container starts at translationY 600.
                container.setTranslationY(container.getHeight());
                AnimatorSet animatorSet1 = owner.createSearchViewAnimator(true);
                animatorSet1.addListener(new TransitionAnimatorListener(owner, 2));
                animatorSet1.start();
                break;
        }
    }
}
