/*
 * Binds the today screen: a RelativeLayout root holds a ConstraintLayout with six included
 * today_meal_button tiles in slots 8 to 13, plus fixed areas, a scroll view and bubble images in
 * other slots. The layout has no variables of its own. Lifecycle owner, invalidation, pending
 * checks and execution are all passed on to the six tiles. onFieldChange turns a change on local
 * field n (0 to 5) into bit 1 << n of dirtyFlags, invalidateAll sets 64, and executeBindings
 * clears every bit before it rebinds each tile.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fi.seehowyoueat.coach.R;

import androidx.databinding.ViewDataBinding;

import androidx.lifecycle.LifecycleOwner;


public final class TodayMealButtonBinding extends MealTrackerBinding {

    /**
     * Describes the tiles included inside slot 1. Like viewIdMap, it is built in the static block,
     * before any instance exists.
     */
    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;

    /**
     * Holds one bit per observed tile field (1 to 32) and 64 for a full invalidation. The initial
     * -1 sets every bit until the constructor's invalidateAll replaces the value with 64.
     */
    public long dirtyFlags = -1;

    public TodayMealButtonBinding(View view) {
        this(view, bind(view));
    }

    private TodayMealButtonBinding(View view, Object[] os) {
        // Slot 1 is the ConstraintLayout holding the tiles and slot 2 the day column layout. Slots
        // 8 to 13 hold the tile bindings that mapBindings created for the included layouts, in
        // order from firstDayTile to sixthDayTile.
        super(view, (ConstraintLayout) os[1], (LinearLayout) os[2], (ActionPanelBinding) os[8], (ActionPanelBinding) os[9], (ActionPanelBinding) os[10], (ActionPanelBinding) os[11], (ActionPanelBinding) os[12], (ActionPanelBinding) os[13]);
        ConstraintLayout bubble01 = (ConstraintLayout) os[15];
        ImageView bubble01Image = (ImageView) os[16];
        ConstraintLayout bubble03 = (ConstraintLayout) os[18];
        ImageView bubble03Image = (ImageView) os[19];
        View chatView = (View) os[7];
        View dailyNotesArea = (View) os[3];
        ScrollView dayTilesScrollView = (ScrollView) os[14];
        View drinkTrackerArea = (View) os[5];
        View emptyTrackerArea = (View) os[6];
        ImageView imageView = (ImageView) os[17];
        View waterTrackerArea = (View) os[4];
        super.ConstraintLayout.setTag(null);
        super.dayColumnsLayout.setTag(null);
        ViewDataBinding firstTile = super.firstDayTile;
        if (firstTile != null) {
            // setContainedBinding links the tile to this binding so that the tile's rebind
            // requests go through this parent; a null tile is simply skipped.
            setContainedBinding(firstTile);
        }
        ViewDataBinding secondTile = super.secondDayTile;
        if (secondTile != null) {
            setContainedBinding(secondTile);
        }
        ViewDataBinding thirdTile = super.thirdDayTile;
        if (thirdTile != null) {
            setContainedBinding(thirdTile);
        }
        ViewDataBinding fourthTile = super.fourthDayTile;
        if (fourthTile != null) {
            setContainedBinding(fourthTile);
        }
        ViewDataBinding fifthTile = super.fifthDayTile;
        if (fifthTile != null) {
            setContainedBinding(fifthTile);
        }
        ViewDataBinding sixthTile = super.sixthDayTile;
        if (sixthTile != null) {
            setContainedBinding(sixthTile);
        }
        ((RelativeLayout) os[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Sets 64 and invalidates all six tiles, so the first rebind covers this binding and the
        // whole set of tiles.
        invalidateAll();
    }

    private static Object[] bind(View view) {
        Object[] os = new Object[20];
        // The 20 entries cover slots 0 to 19; includedLayouts tells mapBindings to create bindings
        // for the six tiles included in slot 1 and put them in slots 8 to 13.
        os = mapBindings(null, view, 20, includedLayouts, viewIdMap);
        return os;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The binding's own flags are checked first, under the lock; the tiles are then asked
        // outside it, and a single pending tile makes the whole binding pending.
        if (super.firstDayTile.hasPendingBindings() || super.secondDayTile.hasPendingBindings() || super.thirdDayTile.hasPendingBindings() || super.fourthDayTile.hasPendingBindings() || super.fifthDayTile.hasPendingBindings() || super.sixthDayTile.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The layout declares no variables of its own; the tiles hold theirs.
     */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing replaces any bits that onFieldChange set earlier; any
            // nonzero value counts as pending.
            this.dirtyFlags = 64;
        }
        super.firstDayTile.invalidateAll();
        super.secondDayTile.invalidateAll();
        super.thirdDayTile.invalidateAll();
        super.fourthDayTile.invalidateAll();
        super.fifthDayTile.invalidateAll();
        super.sixthDayTile.invalidateAll();
        // The tiles are marked dirty before this binding requests its own rebind, so their state
        // is already set when that rebind runs.
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int i2) {
        boolean z = false;
        // Local field ids 0 to 5 map to bits 1 to 32; for example, a change with i = 3 goes to
        // onTrackerStateChanged3 and sets bit 8. In each branch only property id 0 marks a bit.
        // Any other property id, and any local field id above 5, returns false.
        if (i != 0) {
            if (i == 1) {
                ActionPanelBinding actionPanelBinding = (ActionPanelBinding) obj;
                return onTrackerStateChanged1(i2);
            } else if (i == 2) {
                ActionPanelBinding actionPanelBinding2 = (ActionPanelBinding) obj;
                return onTrackerStateChanged2(i2);
            } else if (i == 3) {
                ActionPanelBinding actionPanelBinding3 = (ActionPanelBinding) obj;
                return onTrackerStateChanged3(i2);
            } else if (i == 4) {
                ActionPanelBinding actionPanelBinding4 = (ActionPanelBinding) obj;
                return onTrackerStateChanged4(i2);
            } else if (i != 5) {
                return false;
            } else {
                ActionPanelBinding actionPanelBinding5 = (ActionPanelBinding) obj;
                return onTrackerStateChanged5(i2);
            }
        } else {
            ActionPanelBinding actionPanelBinding6 = (ActionPanelBinding) obj;
            // Field 0 is handled inline here and sets bit 1.
            if (i2 != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 1;
                z = true;
            }
            return z;
        }
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        // The owner is set on this binding and then on each tile, so LiveData observation in every
        // tile follows the same lifecycle.
        super.setLifecycleOwner(owner);
        super.firstDayTile.setLifecycleOwner(owner);
        super.secondDayTile.setLifecycleOwner(owner);
        super.thirdDayTile.setLifecycleOwner(owner);
        super.fourthDayTile.setLifecycleOwner(owner);
        super.fifthDayTile.setLifecycleOwner(owner);
        super.sixthDayTile.setLifecycleOwner(owner);
    }

    /**
     * Same shape as the other onTrackerStateChanged methods: only property id 0 marks a bit, here
     * 4 for local field 2.
     */
    public final boolean onTrackerStateChanged2(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    public final boolean onTrackerStateChanged1(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onTrackerStateChanged4(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    public final boolean onTrackerStateChanged3(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    public final boolean onTrackerStateChanged5(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the tiles run, so a change that arrives while they bind
            // sets a new bit and leaves the binding pending again.
            this.dirtyFlags = 0;
        }
        // Each tile runs its pending bindings in turn, from the first tile to the sixth.
        executeBindingsOn(super.firstDayTile);
        executeBindingsOn(super.secondDayTile);
        executeBindingsOn(super.thirdDayTile);
        executeBindingsOn(super.fourthDayTile);
        executeBindingsOn(super.fifthDayTile);
        executeBindingsOn(super.sixthDayTile);
    }

    static {
        IncludedLayouts layouts = new IncludedLayouts(20);
        includedLayouts = layouts;
        // Index 1 of these tables is the slot of the ConstraintLayout that contains the includes;
        // all six use the today_meal_button layout and land in slots 8 to 13 in that order.
        String[] layoutNames = {"today_meal_button", "today_meal_button", "today_meal_button", "today_meal_button", "today_meal_button", "today_meal_button"};
        layouts.layouts[1] = layoutNames;
        layouts.indexes[1] = new int[]{8, 9, 10, 11, 12, 13};
        layouts.layoutIds[1] = new int[]{R.layout.today_meal_button, R.layout.today_meal_button, R.layout.today_meal_button, R.layout.today_meal_button, R.layout.today_meal_button, R.layout.today_meal_button};
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        // Maps view ids to the remaining slots 3 to 7 and 14 to 19; slots 0 to 2 and 8 to 13 are
        // filled without this table.
        sparseIntArray.put(R.id.dailyNotesArea, 3);
        sparseIntArray.put(R.id.water_tracker_area, 4);
        sparseIntArray.put(R.id.drink_tracker_area, 5);
        sparseIntArray.put(R.id.empty_tracker_area, 6);
        sparseIntArray.put(R.id.chat_view, 7);
        sparseIntArray.put(R.id.dayTiles_scroll_view, 14);
        sparseIntArray.put(R.id.bubble01, 15);
        sparseIntArray.put(R.id.bubble01Image, 16);
        sparseIntArray.put(R.id.imageView, 17);
        sparseIntArray.put(R.id.bubble03, 18);
        sparseIntArray.put(R.id.bubble03Image, 19);
    }
}
