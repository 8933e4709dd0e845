/*
 * ViewPager that ignores touch, so pages change only through code, and that swaps in a
 * NoAnimationScroller when it is built.
 */
package fi.telretix.shye.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import analytics.NoAnimationScroller;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Replace the pager's internal scroller field through reflection
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            NoAnimationScroller customScroller =
                    new NoAnimationScroller(this.getContext());

            scrollerField.set(this, customScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false from both touch handlers means swipes are never intercepted or handled.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
