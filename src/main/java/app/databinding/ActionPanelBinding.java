package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.f0_2;

import i5.h_2;

import layout.Presenter;

import model.TileModel;

/**
 * Base for one included tile. TodayMealButtonBinding casts slots 8 to 13 to this type and forwards
 * A, B, G and y to each instance.
 */
public abstract class ActionPanelBinding extends h_2 {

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
     * This field shares its type's name, so in expressions here Presenter refers to the field.
     */
    public Presenter Presenter;
    public TileModel model;
    public b0_2 dayTilePresenter;
    public b0_2 weekTilePresenter;

    public ActionPanelBinding(View view, ConstraintLayout constraintLayout, Button button, Button button2, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2, TextView textView3, ConstraintLayout constraintLayout2) {
        super(2, view);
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
     * Subclasses supply setPresenter, setDayObserver and setWeekObserver.
     */
    public abstract void setPresenter(Presenter presenter);

    public abstract void setDayObserver(f0_2 observer);

    public abstract void setWeekObserver(f0_2 observer);
}
