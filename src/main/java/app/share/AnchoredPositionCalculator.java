package app.share;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

/**
 * Places a tutorial view inside its target's bounds by gravity, then moves it by a pixel offset.
 */
public final class AnchoredPositionCalculator implements TutorialManager.Positioner {
    public final float offsetX;
    public final float offsetY;
    public final int gravity;

    public AnchoredPositionCalculator(float offsetX, float offsetY, int gravity) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.gravity = gravity;
    }

    @Override
    public final void position(View target, Rect targetRect, View tutorial) {
        Rect out = new Rect();
        Gravity.apply(gravity, tutorial.getMeasuredWidth(), tutorial.getMeasuredHeight(), targetRect, out);
        tutorial.setX(out.left + offsetX);
        tutorial.setY(out.top + offsetY);
    }
}
