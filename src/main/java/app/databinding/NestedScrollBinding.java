/*
 * Base binding that keeps only the root NestedScrollView and reserves no observable fields;
 * BlogBinding passes its slot 0 here.
 */
package app.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import androidx.databinding.ViewDataBinding;

public abstract class NestedScrollBinding extends ViewDataBinding {
    public final NestedScrollView scrollView;

    public NestedScrollBinding(View view, NestedScrollView nestedScrollView) {
        super((Object) null, view, 0);
        this.scrollView = nestedScrollView;
    }
}
