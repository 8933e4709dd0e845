/*
 * Sizes the fragment's tile layout once, after the scroll view is first laid out. The target
 * height is 1.5 times the scroll view's width. If that plus the image's height would not fit the
 * scroll view's height, the layout gets the scroll height minus the image height instead. Either
 * result is also stored in the BaseActivity's navigationDepth.
 */
package app.coach;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.sharing.BaseActivity;

public final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ImageView imageView;
    public final ConstraintLayout layout;
    public final DayTilesFragment owner;

    public LayoutSizeListener(DayTilesFragment fragment, ImageView imageView, ConstraintLayout constraintLayout) {
        this.owner = fragment;
        this.imageView = imageView;
        this.layout = constraintLayout;
    }

    public final void onGlobalLayout() {
        DayTilesFragment fragment = this.owner;
        int width = Math.round(((float) fragment.tilesScrollView.getWidth()) * 1.5f);
        // Example: a width of 400 gives 600. With a 900 high view and a 200 high image, 900 < 800
        // is false, so 600 is used, but a 700 high view gives 500.
        if (fragment.tilesScrollView.getHeight() < this.imageView.getHeight() + width) {
            fragment.viewTrackingIndex = fragment.tilesScrollView.getHeight();
            ConstraintLayout constraintLayout = this.layout;
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, fragment.viewTrackingIndex - this.imageView.getHeight()));
            // The listener removes itself in both branches, since setting layout params triggers
            // another layout pass that would call it again.
            fragment.tilesScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ((BaseActivity) fragment.getActivity()).navigationDepth = fragment.viewTrackingIndex - this.imageView.getHeight();
            return;
        }
        this.layout.setLayoutParams(new LinearLayout.LayoutParams(-1, width));
        fragment.tilesScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ((BaseActivity) fragment.getActivity()).navigationDepth = width;
    }
}
