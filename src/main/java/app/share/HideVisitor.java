package app.share;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import app.meal.details.NutritionFragment;
import app.pie.item.PieItem;
import app.pie.item.ValuesChangedListener;

/**
 * Holds either a NutritionFragment, as the pie's values-changed listener, or a pie sector, as the
 * placement of that sector's tutorial bubble (centred on the sector).
 */
public final class HideVisitor implements ValuesChangedListener, TutorialManager.Positioner {
    public final Object fragment;

    public HideVisitor(NutritionFragment fragment) {
        this.fragment = fragment;
    }

    public HideVisitor(PieItem sector) {
        this.fragment = sector;
    }

    @Override
    public final void position(View target, Rect targetRect, View tutorial) {
        PointF center = ((PieItem) fragment).getCenterPos();
        if (center == null) {
            return;
        }
        tutorial.setX(targetRect.left + center.x - tutorial.getMeasuredWidth() / 2f);
        tutorial.setY(targetRect.top + center.y - tutorial.getMeasuredHeight() / 2f);
    }
}
