/*
 * Data-binding class for one meal tile that shows up to two meals, or an empty-slot state when
 * there is no meal. Each setter stores its value, ORs a dirty bit and asks for a rebind.
 * executeBindings clears the bits and redraws the tile from the current values. Value changes
 * inside the two observed live data reach onFieldChange and set their bits the same way. Clicks on
 * the panel or the first button open the first meal through the handler, and the second button
 * opens the second meal.
 */
package app.databinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import app.screens.DiaryWeekFragment;
import app.tiles.EmptyMealState;
import app.tiles.MealTileHandler;

import fi.seehowyoueat.coach.R;

import meal.Meal2;

/**
 * Binding of one today_meal_button tile. Dirty bits: 1 meal, 2 second meal (the two live data,
 * local fields 0 and 1), 4 empty state, 8 handler, 16 all.
 */
public final class TodayMealBinding extends ActionPanelBinding {
    /**
     * The variable id that setVariable accepts and that setHandler reports through
     * notifyPropertyChanged.
     */
    public static final int HANDLER_ID = 2;
    /**
     * Maps layout view ids to slots 1 to 8 of the array that mapBindings fills, matching the casts
     * in the private constructor.
     */
    public static final SparseIntArray viewIdMap;

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 16.
     */
    public long dirtyFlags = -1;

    public TodayMealBinding(View view) {
        // Nine slots: index 0 plus the eight mapped views.
        this(view, mapBindings(null, view, 9, null, viewIdMap));
    }

    private TodayMealBinding(View view, Object[] os) {
        super(view, (ConstraintLayout) os[0], (Button) os[1], (Button) os[2], (ImageView) os[3], (ImageView) os[4], (TextView) os[5], (TextView) os[6], (TextView) os[7], (ConstraintLayout) os[8]);
        this.actionPanelLayout.setTag(null);
        setRootTag(view);
        // Reads the live data at click time, so the newest meal is opened. Without a meal,
        // openMeal gets null. Without a handler, the click does nothing.
        View.OnClickListener openFirst = v -> {
            if (this.handler != null) {
                this.handler.openMeal(this.meal != null ? (Meal2) this.meal.getValue() : null);
            }
        };
        this.actionPanelLayout.setOnClickListener(openFirst);
        this.firstChildButton.setOnClickListener(openFirst);
        this.secondChildButton.setOnClickListener(v -> {
            if (this.handler != null) {
                this.handler.openMeal(this.secondMeal != null ? (Meal2) this.secondMeal.getValue() : null);
            }
        });
        // Marks everything dirty so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any older bits are replaced by the all-bit.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any setter or observed change has marked work that executeBindings has
            // not yet cleared.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Only the handler can be set by id. Other ids return false so the caller can tell the
        // variable does not belong to this binding.
        if (variableId == HANDLER_ID) {
            setHandler((MealTileHandler) value);
            return true;
        }
        return false;
    }

    @Override
    public final void setHandler(MealTileHandler handler) {
        this.handler = handler;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(HANDLER_ID);
        requestRebind();
    }

    @Override
    public final void setMeal(MutableLiveData meal) {
        // Registers the live data at local field 0, so its value changes arrive in onFieldChange
        // with localFieldId 0. The second meal uses field 1 in the same way.
        updateLiveDataRegistration(0, meal);
        this.meal = meal;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override
    public final void setSecondMeal(MutableLiveData secondMeal) {
        updateLiveDataRegistration(1, secondMeal);
        this.secondMeal = secondMeal;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        requestRebind();
    }

    @Override
    public final void setEmptyState(EmptyMealState emptyState) {
        this.model = emptyState;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0, a change of the observed object as a whole, is handled. Other ids
        // return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Local field 0 sets bit 1, and any other field sets bit 2.
            this.dirtyFlags |= localFieldId == 0 ? 1 : 2;
        }
        return true;
    }

    /**
     * A tile with a meal shows its name, time and photo (and the second meal's time and photo);
     * an empty tile shows the slot's name, time and status.
     */
    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // The bits are cleared before the values are read. A change that arrives during the
            // bind sets its bit again and gets another pass.
            this.dirtyFlags = 0;
        }
        Context context = getRoot().getContext();
        Meal2 first = this.meal != null ? (Meal2) this.meal.getValue() : null;
        Meal2 second = this.secondMeal != null ? (Meal2) this.secondMeal.getValue() : null;
        EmptyMealState state = this.model;
        // Both images are cleared first, so a tile without a second meal, or a tile still loading,
        // does not show an old photo.
        this.mealTileImage.setImageDrawable(null);
        this.mealToolImage.setImageDrawable(null);
        if (first != null) {
            String title = first.getDescription();
            // A null or empty description falls back to the category's default name.
            if (TextUtils.isEmpty(title)) {
                title = context.getString(Meal2.getDefaultNameRes(first.category));
            }
            this.primaryText.setText(title);
            this.secondaryText.setText(first.getTimeText());
            this.thirdText.setText(second != null ? second.getTimeText() : null);
            // The third text shows the second meal's time only when there is a second meal.
            // Otherwise it is removed from the layout.
            this.thirdText.setVisibility(second != null ? View.VISIBLE : View.GONE);
            DiaryWeekFragment.loadImage(this.mealTileImage, first.image);
            if (second != null) {
                DiaryWeekFragment.loadImage(this.mealToolImage, second.image);
            }
            this.secondChildButton.setVisibility(second != null ? View.VISIBLE : View.GONE);
            this.tileContentLayout.setAlpha(1.0f);
        } else if (state != null) {
            this.primaryText.setText(state.name);
            this.secondaryText.setText(state.time);
            this.thirdText.setText(state.status);
            this.thirdText.setVisibility(state.status != null ? View.VISIBLE : View.GONE);
            this.secondChildButton.setVisibility(View.GONE);
            // A disabled empty slot is drawn at half opacity.
            this.tileContentLayout.setAlpha(state.disabled ? 0.5f : 1.0f);
        }
    }

    static {
        // Built once per class load and shared by every instance.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.tile_first_button, 1);
        sparseIntArray.put(R.id.tile_second_button, 2);
        sparseIntArray.put(R.id.tile_meal_image, 3);
        sparseIntArray.put(R.id.tile_tool_image, 4);
        sparseIntArray.put(R.id.tile_primary_text, 5);
        sparseIntArray.put(R.id.tile_secondary_text, 6);
        sparseIntArray.put(R.id.tile_third_text, 7);
        sparseIntArray.put(R.id.tile_content, 8);
    }
}
