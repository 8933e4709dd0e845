/*
 * A ConstraintLayout that tracks one checked child id in checkedId. The initial id comes from a
 * styled attribute and is applied in onFinishInflate, while addView unchecks the current holder
 * when an already checked child arrives. Lookups by id are cached in checkedViews. Hierarchy
 * callbacks run through a wrapper installed in the constructor, and any outside listener becomes
 * that wrapper's delegate.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.sharing.ShareThemeAttrs;

import app.pie.item.PresetRadioHolder;

import item.CheckedChangeListener;

import java.util.HashMap;

import hierarchy.HierarchyChangeWrapper;

import app.ui3.Checkable;

public class PresetRadioGroup extends ConstraintLayout {

    /**
     * -1 stands for no checked id; addView and onFinishInflate both test against it.
     */
    public int checkedId = -1;
    public final HashMap checkedViews;
    public HierarchyChangeWrapper hierarchyListener;
    public boolean checking;
    public PresetRadioHolder checkableHelper;

    public PresetRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.checkedViews = new HashMap();
        this.checking = false;
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, ShareThemeAttrs.presetRadioGroupAttrs, 0, 0);

        try {
            // Index 0 of the styled attributes holds the initially checked child's id, and -1 when
            // the attribute is absent.
            this.checkedId = array.getResourceId(0, -1);
        } finally {
            array.recycle();
        }

        this.checkableHelper = new PresetRadioHolder(this);
        this.hierarchyListener = new HierarchyChangeWrapper(this);
        super.setOnHierarchyChangeListener(this.hierarchyListener);
    }

    @Override
    public final void addView(View child, int index) {
        // Only a Checkable child that arrives already checked changes the selection, and the cast
        // requires such a child to be a CustomRadioButton.
        if (child instanceof Checkable && ((CustomRadioButton) ((Checkable) child)).mChecked) {
            this.checking = true;
            // The previous holder is unchecked before the new child's id replaces checkedId.
            if (this.checkedId != -1) {
                this.setCheckedById(this.checkedId, false);
            }

            this.checking = false;
            this.checkedId = child.getId();
        }

        super.addView(child, index);
    }

    public CheckedChangeListener getOnCheckedChangeListener() {
        return null;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        int initialId = this.checkedId;
        if (initialId != -1) {
            this.checking = true;
            // Children exist only once inflation has finished, so the attribute's id can first be
            // found and checked here.
            this.setCheckedById(initialId, true);
            this.checking = false;
            this.checkedId = this.checkedId;
        }

    }

    public final void setCheckedById(int id, boolean checked) {
        HashMap<Integer, View> viewsCacheMap = this.checkedViews;

        // Tries the cache first, and on a miss searches the hierarchy and caches any hit; an id
        // with no matching view changes nothing.
        View view = viewsCacheMap.get(id);
        if (null == view) {
            view = findViewById(id);
            if (null != view) {
                viewsCacheMap.put(id, view);
            }
        }

        if (view != null) {
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(checked);
            }
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        this.hierarchyListener.delegate = listener;
    }

}
