package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

import app.meal.details.MealDetailsFragment;
import app.meal.details.MonitorFragment;
import fi.telretix.shye.view.CustomRadioButton;

/**
 * Touch listener of several views (an app class that only sits in this package). kind 1 is the
 * meal card's notes field, 2 the monitor panel, and the one-argument form a CustomRadioButton.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ViewTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ViewTouchListener(CustomRadioButton button) {
        this.kind = 0;
        this.target = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                CustomRadioButton button = (CustomRadioButton) target;
                // The button's own touch listener is only stored by the button, so it is called
                // from here.
                if (button.touchListener != null) {
                    button.touchListener.onTouch(view, event);
                }
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    button.setChecked(true);
                    if (button.listener != null) {
                        button.listener.onClick(button);
                    }
                }
                return true;
            }
            case 1: {
                MealDetailsFragment fragment = (MealDetailsFragment) target;
                // While the notes are touched the meal pager may not take the gesture, so the
                // text can be scrolled and selected.
                if (fragment.notesEdit != null && view.getParent() != null) {
                    boolean up = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;
                    view.getParent().requestDisallowInterceptTouchEvent(!up);
                }
                return false;
            }
            default: {
                MonitorFragment fragment = (MonitorFragment) target;
                // The panel takes every touch, so nothing reaches the meal pager beneath it.
                return fragment.energyView != null;
            }
        }
    }
}
