package tasks;

import android.view.View;

import app.screens.DiaryWeekFragment;

import fi.telretix.shye.view.ScrollViewEx;

/**
 * Runnable with a kind. Kind 20, posted once the diary week has been laid out: the arrows show
 * whether the week's scroll view can scroll up or down from where it is.
 */
public final class ScrollRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public ScrollRunnable(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                DiaryWeekFragment fragment = (DiaryWeekFragment) target;
                ScrollViewEx scrollView = (ScrollViewEx) arg;
                if (fragment.arrowUp == null || fragment.arrowDown == null) {
                    return;
                }
                int scrollY = scrollView.getScrollY();
                fragment.arrowUp.setVisibility(scrollY > 0 ? View.VISIBLE : View.INVISIBLE);
                fragment.arrowDown.setVisibility(scrollY < scrollView.getScrollRange() ? View.VISIBLE : View.INVISIBLE);
                return;
            }
        }
    }
}
