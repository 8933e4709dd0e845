package hierarchy;

import android.view.View;
import android.view.ViewGroup;

import fi.telretix.shye.view.CustomRadioButton;
import fi.telretix.shye.view.PresetRadioGroup;

/**
 * PresetRadioGroup's own hierarchy listener: a CustomRadioButton added to the group joins it (gets
 * an id if it has none, and the group's holder, so checking it unchecks the others) and leaves it
 * when removed. Then the outside listener set on the group, if any, is told.
 */
public final class HierarchyChangeWrapper implements ViewGroup.OnHierarchyChangeListener {
    public final PresetRadioGroup group;
    public ViewGroup.OnHierarchyChangeListener delegate;

    public HierarchyChangeWrapper(PresetRadioGroup group) {
        this.group = group;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (parent == group && child instanceof CustomRadioButton) {
            if (child.getId() == View.NO_ID) {
                child.setId(View.generateViewId());
            }
            ((CustomRadioButton) child).groups.add(group.checkableHelper);
        }
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        if (parent == group && child instanceof CustomRadioButton) {
            ((CustomRadioButton) child).groups.remove(group.checkableHelper);
        }
        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
