/*
 * A ScrollView that passes vertical scroll positions to a ScrollListener and reports how far its
 * content can scroll. From API 23 the listener goes to the platform through an adapter; below that
 * it is stored and called from onScrollChanged.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.pie.item.ScrollChangeAdapter;
import item.ScrollListener;

import listeners.PieChangeListener;

public class ScrollViewEx extends ScrollView {

    public ScrollListener mScrollListener;

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getScrollRange() {
        // Child height minus the padded viewport, floored at 0: a 1200 px child in a 1000 px view
        // with 50 px padding top and bottom scrolls 300 px.
        return getChildCount() > 0 ? Math.max(0, this.getChildAt(0).getHeight() - (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop())) : 0;
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        ScrollListener listener = this.mScrollListener;
        if (listener != null) {
            ((PieChangeListener) listener).onScrolled(this, top);
        }

    }

    public void setOnScrollChangeListener(ScrollListener listener) {
        if (Build.VERSION.SDK_INT >= 23) {
            super.setOnScrollChangeListener(new ScrollChangeAdapter(listener));
        } else {
            this.mScrollListener = listener;
        }

    }
}
