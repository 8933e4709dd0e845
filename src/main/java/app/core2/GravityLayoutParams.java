/*
 * Margin layout parameters that add one gravity value, set by copy, by size or from XML
 * attributes.
 */
package app.core2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;

public class GravityLayoutParams extends ViewGroup.MarginLayoutParams
{
    public int gravity = 0;

    public GravityLayoutParams(GravityLayoutParams other)
    {
        super(other);
        gravity = other.gravity;
    }

    /**
     * Plain parameters carry no gravity, so it stays 0 here.
     */
    public GravityLayoutParams(ViewGroup.LayoutParams other)
    {
        super(other);
    }

    public GravityLayoutParams(int width, int height)
    {
        super(width, height);
        // Size-only parameters default to centered vertically at the start edge.
        gravity = Gravity.CENTER_VERTICAL | GravityCompat.START;
    }

    public GravityLayoutParams(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Reads index 0, or 0 if the attribute is unset; recycle frees the array for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, i.a_2.b);
        gravity = a.getInt(0, 0);
        a.recycle();
    }
}
