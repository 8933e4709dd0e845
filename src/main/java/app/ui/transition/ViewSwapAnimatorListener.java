/*
 * Swaps visibility between two views around an animation. When shown is true, view appears and
 * otherView is hidden with alpha 0 as the animation starts. When shown is false, view is hidden
 * and otherView restored to full alpha only as the animation ends, so the outgoing view stays
 * visible throughout its animation. INVISIBLE keeps each view's layout space.
 */
package app.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewSwapAnimatorListener extends AnimatorListenerAdapter {
    public final View view;
    public final boolean shown;
    public final View otherView;

    public ViewSwapAnimatorListener(boolean shown, View view, View otherView) {
        this.shown = shown;
        this.view = view;
        this.otherView = otherView;
    }

    public final void onAnimationStart(Animator animator) {
        if (this.shown) {
            this.view.setVisibility(View.VISIBLE);
            this.otherView.setAlpha(0.0f);
            this.otherView.setVisibility(View.INVISIBLE);
        }
    }

    public final void onAnimationEnd(Animator animator) {
        if (!this.shown) {
            this.view.setVisibility(View.INVISIBLE);
            this.otherView.setAlpha(1.0f);
            this.otherView.setVisibility(View.VISIBLE);
        }
    }
}
