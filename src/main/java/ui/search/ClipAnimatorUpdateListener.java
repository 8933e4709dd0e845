/*
 * Per-frame listener that reshapes the owner fragment's rounded-corner container during a value
 * animation. Each frame it reads the animator's fraction and derives a corner size from
 * startValue, endValue and that fraction through MathHelpers.interpolate. It then reapplies the
 * fixed clipBounds rectangle with the new size through the container's a method.
 */
package ui.search;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

import animation.Interpolators;
import util.MathHelpers;

public final class ClipAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Rect clipBounds;
    public final float endValue;
    public final MealTutorialFragment owner;
    public final float startValue;

    public ClipAnimatorUpdateListener(
            MealTutorialFragment mealTutorialFragment,
            float endValue,
            float startValue,
            Rect rect
    ) {
        owner = mealTutorialFragment;
        this.endValue = endValue;
        this.startValue = startValue;
        clipBounds = rect;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // getAnimatedFraction is the progress after the animator's interpolator, normally running
        // from 0 at the start to 1 at the end, so the corner size follows the animator's easing.
        float animatedFraction = valueAnimator.getAnimatedFraction();
        LinearInterpolator linearInterpolator = Interpolators.LINEAR;
        float newCornerSize = MathHelpers.interpolate(
                startValue,
                endValue,
                animatedFraction,
                endValue
        );
        // Only the corner size changes between frames; the rectangle stays the clipBounds passed
        // in at construction.
        ClippableRoundedCornerLayout clippableRoundedCornerLayout = owner.container;
        clippableRoundedCornerLayout.a(
                clipBounds.left,
                clipBounds.top,
                clipBounds.right,
                clipBounds.bottom,
                newCornerSize
        );
    }
}
