/*
 * Forwards view scroll events to its owner, passing only the view and new vertical offset; the
 * owner must also be a PieChangeListener, or the cast throws.
 */
package app.pie.item;

import android.view.View;

import item.ScrollListener;
import listeners.PieChangeListener;

public final class ScrollChangeAdapter implements View.OnScrollChangeListener {
    public final ScrollListener owner;

    public ScrollChangeAdapter(ScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        PieChangeListener owner = (PieChangeListener) this.owner;
        owner.onScrolled(v, scrollY);
    }
}
