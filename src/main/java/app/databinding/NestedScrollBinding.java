package app.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import i5.h_2;

/**
 * Passes 0 to the base; D in BlogBinding handles no field ids.
 */
public abstract class NestedScrollBinding extends h_2 {
    public final NestedScrollView scrollView;

    public NestedScrollBinding(View view, NestedScrollView nestedScrollView) {
        super(0, view);
        this.scrollView = nestedScrollView;
    }
}
