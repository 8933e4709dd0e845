/*
 * Animator listener that keeps the owner fragment's SearchView transition state in step with its
 * show and hide animations. Ids 0 and 2 are show animations: they make the container visible at
 * start and finish in SHOWN, calling i() first when g() is false. Id 1 and any other id are hide
 * animations: they mark HIDING at start, then at the end hide the container, call f() when g() is
 * false, and finish in HIDDEN. AnimationStarter uses ids 0 and 2.
 */
package ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.search.SearchBar;

import app.camera.AnimatorHolder;

public final class TransitionAnimatorListener extends AnimatorListenerAdapter {
    public final MealTutorialFragment owner;
    public final int sourceId;

    public TransitionAnimatorListener(MealTutorialFragment mealTutorialFragment, int sourceId) {
        this.sourceId = sourceId;
        owner = mealTutorialFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (sourceId) {
            case 0:
                if (!owner.searchView.g()) {
                    owner.searchView.i();
                }
                owner.searchView.setTransitionState(TransitionState.SHOWN);
                break;
            case 1:
                // The container is set GONE before the state becomes HIDDEN, so it is no longer
                // shown by the time HIDDEN is set.
                owner.container.setVisibility(View.GONE);
                if (!owner.searchView.g()) {
                    owner.searchView.f();
                }
                owner.searchView.setTransitionState(TransitionState.HIDDEN);
                break;
            case 2:
                if (!owner.searchView.g()) {
                    owner.searchView.i();
                }
                owner.searchView.setTransitionState(TransitionState.SHOWN);
                break;
            default:
                owner.container.setVisibility(View.GONE);
                if (!owner.searchView.g()) {
                    owner.searchView.f();
                }
                owner.searchView.setTransitionState(TransitionState.HIDDEN);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        AnimatorHolder animatorHolder;
        switch (sourceId) {
            case 0:
                // Unlike id 2, id 0 does not set SHOWING here, so the state stays as it was until
                // the end handler sets SHOWN.
                owner.container.setVisibility(View.VISIBLE);
                SearchBar searchBar = owner.searchBar;
                // Z0 holds the search bar's own show and hide animators; end() jumps each one to
                // its final values, so neither keeps running alongside this transition.
                animatorHolder = searchBar.Z0;
                Animator currentHideAnimator = (Animator) animatorHolder.hideAnimator;
                if (currentHideAnimator != null) {
                    currentHideAnimator.end();
                }
                Animator currentShowAnimator = (Animator) animatorHolder.showAnimator;
                if (currentShowAnimator != null) {
                    currentShowAnimator.end();
                }

                View centerView = searchBar.getCenterView();
                if (centerView != null) {
                    // The search bar's center view is made fully transparent when the show
                    // animation starts; a bar without a center view skips this.
                    centerView.setAlpha(0.0f);
                    break;
                }
                break;
            case 1:
                owner.searchView.setTransitionState(TransitionState.HIDING);
                break;
            case 2:
                // Visibility 0 is View.VISIBLE, the same value case 0 sets.
                owner.container.setVisibility(0);
                owner.searchView.setTransitionState(TransitionState.SHOWING);
                break;
            default:
                owner.searchView.setTransitionState(TransitionState.HIDING);
                break;
        }
    }
}
