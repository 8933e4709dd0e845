package o;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import app.coach.DayTilesFragment;

/**
 * A one-shot layout listener, chosen by kind. Kind 6 is added to a day page's tile scroll view
 * when the Today screen jumps to another day: at the next layout it removes itself and shows the
 * page's tiles from the top.
 */
public final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public OneShotLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        ScrollView scrollView = ((DayTilesFragment) this.target).tilesScrollView;
        // The page's view may already be gone when the layout pass comes.
        if (scrollView == null) {
            return;
        }
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        scrollView.scrollTo(0, 0);
    }
}
