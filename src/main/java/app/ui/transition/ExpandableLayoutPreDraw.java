/*
 * A one-shot pre-draw hook. Before the next frame it unregisters itself and, only if the
 * behavior's a field still equals expectedState, calls its w method with the floating action
 * button, the view and the button's o.a value. fab must be a FloatingActionButton or the cast
 * throws.
 */
package app.ui.transition;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import expandable.ExpandableView;

public final class ExpandableLayoutPreDraw implements ViewTreeObserver.OnPreDrawListener {
    public final int expectedState;

    public final ExpandableView fab;

    public final ExpandableBehavior behavior;
    public final View view;

    public ExpandableLayoutPreDraw(ExpandableBehavior behavior, View view, int expectedState, ExpandableView fab) {
        this.expectedState = expectedState;
        this.behavior = behavior;
        this.view = view;
        this.fab = fab;
    }

    public boolean onPreDraw() {
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.behavior.a == this.expectedState) {
            ExpandableBehavior behavior = this.behavior;

            ExpandableView b = this.fab;

            behavior.w((View) b, this.view, ((FloatingActionButton) b).o.a, false);
        }
        // Returning false cancels the current drawing pass.
        return false;
    }
}
