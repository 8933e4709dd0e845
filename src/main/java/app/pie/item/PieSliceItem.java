/*
 * Holds the mutable state of one pie slice and the rules for changing it. setValue and setEnabled
 * succeed only while the owning view's suppressRedraw flag is set, so changes must happen inside
 * that state. setValue goes through updateValue, which turns the value into an angular size and
 * marks the slice dirty only when that size changes. getCenterPos reads the view's angles and pie
 * rectangle to place a point partway along the slice's arc.
 */
package app.pie.item;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import analytics.ViewUtils;

import fi.telretix.shye.view.PieView;

public final class PieSliceItem implements PieItem {

    public final PieView view;
    public int id = -1;
    public int value = 0;
    /**
     * The value as of the last commitSectorValues call.
     */
    public int committedValue = 0;
    public int size = 0; // angular length, computed from value using view's precisionSteps
    public int padding = 0;
    public boolean enabled = false;
    public boolean dirty = false;
    public Drawable drawable;
    public Drawable handleDrawable;
    public Paint paint;

    public PieSliceItem(PieView view) {
        this.view = view;
    }

    /**
     * Stores val every time; with updateSize, size becomes val times precisionSteps (value 3 with
     * 4 steps gives 12), and dirty is raised only when that differs from the old size, so
     * repeating a value leaves dirty as it was.
     */
    public final void updateValue(int val, boolean updateSize) {
        value = val;
        if (updateSize) {
            int n = val * view.precisionSteps;
            if (n != size) {
                size = n;
                dirty = true;
            }
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // Paint is cleared only when a different drawable instance is set; setting the same
        // instance keeps the current paint.
        if (this.drawable != drawable) {
            this.drawable = drawable;
            paint = null;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Throws unless the view is in its suppressRedraw state, so this setter cannot change
        // enabled outside that state; setValue below applies the same check.
        if (!view.suppressRedraw) {
            throw new IllegalStateException("modifications can only be made "
                    + "between beginValueUpdate and endValueUpdate calls");
        }
        this.enabled = enabled;
    }

    @Override
    public void setValue(int value) {
        if (!view.suppressRedraw) {
            throw new IllegalStateException("modifications can only be made "
                    + "between beginValueUpdate and endValueUpdate calls");
        }
        updateValue(value, true);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public Drawable getHandleDrawable() {
        return handleDrawable;
    }

    @Override
    public PieView getView() {
        return view;
    }

    @Override
    public PointF getCenterPos() {
        float start = PieView.baseIndex;
        float offset;
        start = view.sectorStartAngle(this);
        // Half the slice's size in degrees: a size of 12 at 7.5 degrees per step adds 45 to the
        // start angle, pointing at the middle of the arc.
        offset = (float) (view.degreesPerStep * size * 0.5F);
        float angle = ViewUtils.normalizeDegrees(start + offset);
        RectF r = view.pieRect;
        return ViewUtils.rotatePoint(
            r.centerX(),
            r.centerY(),
            0,
            r.width() * 0.25F,
            angle
        );
    }
}
