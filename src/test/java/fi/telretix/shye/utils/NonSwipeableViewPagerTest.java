/*
 * Checks the main tabs' pager, built straight from the application context. A touch down is
 * neither intercepted nor handled, and its scroller runs every scroll in 350 ms whatever duration
 * is asked.
 */
package fi.telretix.shye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main tabs' pager: a user cannot swipe it, and every page change scrolls in 350 ms. */
@RunWith(RobolectricTestRunner.class)
public class NonSwipeableViewPagerTest {

    @Test
    public void ignoresSwipesAndScrollsInFixedTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NonSwipeableViewPager pager = new NonSwipeableViewPager(context, null);

        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN at (10, 10); false from both calls means the pager takes no part in the
        // gesture, so no swipe can start.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        // ViewPager keeps its scroller in the private field mScroller; reading it gives the
        // scroller this pager scrolls with, whose duration stays 350 although startScroll asks for
        // 5000 ms.
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        Scroller scroller = (Scroller) field.get(pager);
        scroller.startScroll(0, 0, 500, 0, 5000);
        assertEquals(350, scroller.getDuration());
    }
}
