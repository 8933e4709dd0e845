/*
 * Shows a view when its animation starts, or hides it when its animation ends, depending on shown.
 * Either way the view stays visible for the whole animation, and INVISIBLE keeps its layout space.
 */
package app.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final boolean shown;
    public final View view;

    public VisibilityAnimatorListener(boolean shown, View view) {
        this.shown = shown;
        this.view = view;
    }

    public void onAnimationStart(Animator animator) {
        if (this.shown) {
            this.view.setVisibility(View.VISIBLE);
        }
    }

    public void onAnimationEnd(Animator animator) {
        if (!this.shown) {
            this.view.setVisibility(View.INVISIBLE);
        }
    }
}
