/*
 * Holds one pie sector's data from layout attributes: a sector drawable, a handle drawable, an
 * enabled flag and a value. The PieItem methods return these fields directly. getView and
 * getCenterPos return null, and the listener methods keep nothing, so value changes are never
 * reported.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.pie.item.PieItem;
import app.pie.item.ValueChangeListener;

import app.sharing.ShareThemeAttrs;

public class PieSectorView extends View implements PieItem {
    public Drawable drawable;
    public Drawable handleDrawable;
    public boolean enabled = false;
    public int value = 0;

    public PieSectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public PieSectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ShareThemeAttrs.PieSectorView);
        try {
            // Attribute indices: 3 is the value, 1 enabled, 0 the drawable and 2 the handle
            // drawable; missing value and enabled attributes keep the defaults 0 and false.
            this.value = ta.getInt(3, this.value);
            this.enabled = ta.getBoolean(1, this.enabled);
            this.drawable = ta.getDrawable(0);
            this.handleDrawable = ta.getDrawable(2);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Override
    public PieView getView() {
        return null;
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getHandleDrawable() {
        return this.handleDrawable;
    }

    public void setHandleDrawable(Drawable drawable) {
        this.handleDrawable = drawable;
    }

    @Override
    public PointF getCenterPos() {
        return null;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public void setValue(int value) {
        // Stored as given, with no clamping, redraw or listener call.
        this.value = value;
    }

    @Override
    public boolean getEnabled() {
        return this.enabled;
    }

    /**
     * The listener is discarded, and the getter below returns null.
     */
    public void setOnValueChangeListener(ValueChangeListener listener) {
    }

    public ValueChangeListener getOnValueChangeListener() {
        return null;
    }
}
