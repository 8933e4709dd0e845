/*
 * A ViewPager whose swiping can be switched off through pagingEnabled and also refused by a
 * callback while a soft keyboard is visible. Both touch paths ask isDragAllowed: intercepted
 * events are turned into cancels, and direct touches are declined. The pagingEnabled flag survives
 * state saves by wrapping the pager's own state in a Bundle.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.sharing.BaseActivity;

import fi.telretix.shye.welcome.WelcomeActivity;

import item.CheckAllowDraggingCallback;

import app.meal.details.TaggedWrapper;
import app.meal.details.MealDetailsFragment2;

import ui.SwipeListener;

public class ViewPagerEx extends ViewPager {

    public boolean pagingEnabled;

    /**
     * When set, it must be a TaggedWrapper, whose kind picks which screen's keyboard flag decides
     * dragging.
     */
    public CheckAllowDraggingCallback draggingCallback;

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    /**
     * Disabled paging always refuses; with no callback dragging is allowed; otherwise dragging is
     * allowed only while the chosen keyboardVisible flag is false.
     */
    public final boolean isDragAllowed() {
        if (!this.pagingEnabled) {
            return false;
        }
        if (this.draggingCallback != null) {
            // Walk down to the deepest focused child
            View childFocus = this.getFocusedChild();
            // The walk stops at a non-group child, a null focus, or a group that reports itself as
            // its own focused child.
            while (childFocus instanceof ViewGroup) {
                View viewGroup = ((ViewGroup) childFocus).getFocusedChild();

                if (viewGroup == childFocus) {
                    break;
                }
                childFocus = viewGroup;
            }

            TaggedWrapper callback = (TaggedWrapper) this.draggingCallback;
            int kind = callback.kind;
            Object payload = callback.payload;
            boolean keyboardVisible;
            // Kind 0 reads the flag from the activity hosting the meal details fragment; any other
            // kind treats the payload as the welcome activity.
            switch (kind) {
                case 0:
                    keyboardVisible = ((BaseActivity) ((MealDetailsFragment2) payload).getActivity()).keyboardVisible;
                    break;
                default:
                    keyboardVisible = ((WelcomeActivity) payload).keyboardVisible;
                    break;
            }

            if (!keyboardVisible) {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    public CheckAllowDraggingCallback getOnCheckAllowDraggingCallback() {
        return this.draggingCallback;
    }

    public boolean getPagingEnabled() {
        return this.pagingEnabled;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        event.getX();
        if (!this.isDragAllowed()) {
            // Rewriting the action to ACTION_CANCEL makes the superclass treat the gesture as
            // ended, so it does not intercept and drops any drag in progress.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // A Bundle comes from onSaveInstanceState; any other Parcelable goes straight to the
        // superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            // A missing key reads as false and disables paging.
            this.setPagingEnabled(bundle.getBoolean("pagingEnabled"));
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("pagingEnabled", this.pagingEnabled);
        return bundle;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!this.isDragAllowed()) {
            // Returning false declines the touch stream, so the pager does not scroll.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void setOnCheckAllowDraggingCallback(CheckAllowDraggingCallback callback) {
        this.draggingCallback = callback;
    }

    public void setOnSwipeListener(SwipeListener listener) {
    }

    public void setPagingEnabled(boolean enabled) {
        // The flag is only stored; the next touch reads it through isDragAllowed.
        if (this.pagingEnabled != enabled) {
            this.pagingEnabled = enabled;
        }

    }
}
