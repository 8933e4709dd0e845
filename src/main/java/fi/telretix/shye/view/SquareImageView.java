/*
 * An image view that measures normally and then forces equal width and height. The side is the
 * larger positive measured dimension, capped by any AT_MOST limit from the measure specs.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Math.max(widthSize - this.getPaddingLeft() - this.getPaddingRight(), 0);
        Math.max(heightSize - this.getPaddingTop() - this.getPaddingBottom(), 0);
        int maxSize = -1;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int limit = maxSize;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so a width in that mode bounds the side.
        if (widthMode == Integer.MIN_VALUE) {
            limit = widthSize;
        }

        maxSize = limit;
        // An AT_MOST height tightens the bound to the smaller of the two limits; with neither
        // mode, maxSize stays -1 and no cap applies.
        if (heightMode == Integer.MIN_VALUE) {
            if (limit >= 0) {
                maxSize = Math.min(limit, heightSize);
            } else {
                maxSize = heightSize;
            }
        }

        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        // A result that is already square is kept as measured.
        if (measuredWidth != measuredHeight) {
            int side = measuredHeight;
            // Both sides positive picks the larger, and only one positive picks that one. Example:
            // measured 90x60 with an exact width and a height AT_MOST 80 gives maxSize 80, so max
            // 90 is capped to 80x80.
            if (measuredWidth > 0) {
                side = measuredHeight;
                if (measuredHeight > 0) {
                    side = Math.max(measuredWidth, measuredHeight);
                } else {
                    side = measuredHeight;
                    if (measuredWidth > 0) {
                        side = measuredWidth;
                    }
                }
            }

            int finalSide = side;
            if (maxSize > 0) {
                finalSide = Math.min(side, maxSize);
            }

            this.setMeasuredDimension(finalSide, finalSide);
        }
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
