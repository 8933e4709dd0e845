/*
 * A radio button that can draw a filled bar along its bottom edge, with one height when checked
 * and another when not, and can show its text upper-cased. The constructor reads the bar color,
 * both heights and the all-caps switch from styled attributes; onDraw then picks the height from
 * the checked state.
 */
package at.bookworm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import fi.seehowyoueat.coach.R;

import widgetattrs.SegmentedControlStyleables;

public class SegmentedControlButton extends RadioButton
{
    public boolean allCaps;
    public Paint linePaint = new Paint();
    public int lineHeightSelected;
    public int lineHeightUnselected;

    public SegmentedControlButton(final Context context, final AttributeSet set) {
        this(context, set, R.attr.segcButtonStyle);
    }

    public int getLineColor() {
        return this.linePaint.getColor();
    }

    public int getLineHeightUnselected() {
        return this.lineHeightUnselected;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // No bar at all when the color is 0 (fully transparent) or both heights are 0.
        if (this.linePaint.getColor() != 0 && (this.lineHeightSelected > 0 || this.lineHeightUnselected > 0)) {
            int height;
            if (this.isChecked()) {
                height = this.lineHeightSelected;
            }
            else {
                height = this.lineHeightUnselected;
            }
            if (height > 0) {
                // The bar covers the bottom height pixels: a 48 px tall button with height 4 gets
                // a rect from y 44 to 48.
                canvas.drawRect(new Rect(0, this.getHeight() - height, this.getWidth(), this.getHeight()), this.linePaint);
            }
        }
    }

    public void setLineColor(final int color) {
        this.linePaint.setColor(color);
    }

    public void setTextCompat(final CharSequence text) {
        if (this.allCaps) {
            // Uses the default locale's upper-case rules.
            this.setText(text.toString().toUpperCase());
        }
        else {
            this.setText(text);
        }
    }

    public SegmentedControlButton(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        // Without attributes both heights stay 0, so onDraw draws no bar.
        if (set != null) {
            final TypedArray obtainStyledAttributes = this.getContext().obtainStyledAttributes(set, SegmentedControlStyleables.SEGMENTED_CONTROL_BUTTON, n, R.style.Widget_Holo_SegmentedControl);
            this.allCaps = obtainStyledAttributes.getBoolean(4, false);
            // super already set the XML text before allCaps was known, so it goes through
            // setTextCompat again to apply upper-casing.
            this.setTextCompat(this.getText());
            final int color = obtainStyledAttributes.getColor(1, 0);
            this.lineHeightUnselected = obtainStyledAttributes.getDimensionPixelSize(3, 0);
            this.lineHeightSelected = obtainStyledAttributes.getDimensionPixelSize(2, 0);
            (this.linePaint = new Paint()).setColor(color);
            this.linePaint.setStyle(Paint.Style.FILL);
            obtainStyledAttributes.recycle();
        }
    }
}
