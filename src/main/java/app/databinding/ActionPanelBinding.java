/*
 * Declares the views and bindable variables of one meal tile so that a parent binding can hold
 * every tile by this one type. The constructor only stores the views it receives. The abstract
 * setters leave storing and binding each variable to the concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.ViewDataBinding;

import app.tiles.MealTileHandler;

import app.tiles.EmptyMealState;

/**
 * Base for one included tile. TodayMealButtonBinding casts slots 8 to 13 to this type and forwards
 * hasPendingBindings, invalidateAll, setLifecycleOwner and its bindings to each instance.
 */
public abstract class ActionPanelBinding extends ViewDataBinding {

    public final ConstraintLayout actionPanelLayout;
    public final Button firstChildButton;
    public final Button secondChildButton;
    public final ImageView mealTileImage;
    public final ImageView mealToolImage;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView thirdText;
    public final ConstraintLayout tileContentLayout;
    /**
     * These variable fields have no initializer, so they start as null; this class itself never
     * reads or writes them.
     */
    public MealTileHandler handler;
    public EmptyMealState model;
    public LiveData meal;
    public LiveData secondMeal;

    public ActionPanelBinding(View view, ConstraintLayout constraintLayout, Button button, Button button2, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2, TextView textView3, ConstraintLayout constraintLayout2) {
        // The 2 is the number of observable local field slots that ViewDataBinding reserves for
        // this binding.
        super(null, view, 2);
        this.actionPanelLayout = constraintLayout;
        this.firstChildButton = button;
        this.secondChildButton = button2;
        this.mealTileImage = imageView;
        this.mealToolImage = imageView2;
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.thirdText = textView3;
        this.tileContentLayout = constraintLayout2;
    }

    /**
     * Subclasses supply the setters of the tile's variables.
     */
    public abstract void setHandler(MealTileHandler handler);

    public abstract void setMeal(MutableLiveData meal);

    public abstract void setSecondMeal(MutableLiveData secondMeal);

    public abstract void setEmptyState(EmptyMealState emptyState);
}
