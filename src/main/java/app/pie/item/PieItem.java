/*
 * Declares one pie segment: its id, enabled flag, integer value, drawables, owning view and a
 * center point, plus setters for value, drawable and enabled state.
 */
package app.pie.item;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import fi.telretix.shye.view.PieView;

public interface PieItem {
    public int getId();
    public boolean getEnabled();
    public int getValue();
    public Drawable getDrawable();
    public Drawable getHandleDrawable();
    public PieView getView();
    public PointF getCenterPos();
    public void setValue(int value);
    public void setDrawable(Drawable drawable);
    public void setEnabled(boolean enabled);
}
