/*
 * Scroller that eases out with a DecelerateInterpolator and gives every scroll one fixed duration,
 * so a duration chosen by the caller, such as one scaled to distance, has no effect.
 */
package analytics;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public final class NoAnimationScroller extends Scroller {
    public NoAnimationScroller(
            Context context
    ) {
        super( context, new DecelerateInterpolator() );
    }

    // Ignores the requested duration and always scrolls for 350 ms.
    @Override public void startScroll(
            int startX,
            int startY,
            int dx,
            int dy,
            int duration
    ) {
        super.startScroll(
                startX,
                startY,
                dx,
                dy,
                350
        );
    }
}
