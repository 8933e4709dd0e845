/*
 * Base binding for a screen that holds six ActionPanelBinding tiles inside a LinearLayout,
 * together with a ConstraintLayout. The constructor only stores the views and tiles it is given,
 * in order from first to sixth.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class MealTrackerBinding extends ViewDataBinding {

    public final ConstraintLayout ConstraintLayout;
    public final LinearLayout dayColumnsLayout;
    public final ActionPanelBinding firstDayTile;
    public final ActionPanelBinding secondDayTile;
    public final ActionPanelBinding thirdDayTile;
    public final ActionPanelBinding fourthDayTile;
    public final ActionPanelBinding fifthDayTile;
    public final ActionPanelBinding sixthDayTile;

    public MealTrackerBinding(View view, ConstraintLayout constraintLayout, LinearLayout linearLayout, ActionPanelBinding actionPanelBinding, ActionPanelBinding actionPanelBinding2, ActionPanelBinding actionPanelBinding3, ActionPanelBinding actionPanelBinding4, ActionPanelBinding actionPanelBinding5, ActionPanelBinding actionPanelBinding6) {
        // Six observable local field slots are reserved; TodayMealButtonBinding treats ids 0 to 5
        // as tile fields and gives each its own dirty bit.
        super(null, view, 6);
        this.ConstraintLayout = constraintLayout;
        this.dayColumnsLayout = linearLayout;
        this.firstDayTile = actionPanelBinding;
        this.secondDayTile = actionPanelBinding2;
        this.thirdDayTile = actionPanelBinding3;
        this.fourthDayTile = actionPanelBinding4;
        this.fifthDayTile = actionPanelBinding5;
        this.sixthDayTile = actionPanelBinding6;
    }
}
