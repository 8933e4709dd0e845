/*
 * Shared touch listener whose sourceId selects one of several behaviours for different screens.
 * Most ids turn the finger-lift event into a performClick call and consume it. Id 0 swallows every
 * touch, id 5 keeps the parent from intercepting touches on the daily notes field, and id 6
 * toggles the registration terms checkbox. Unconsumed events return false, so the view's normal
 * handling continues.
 */
package ui.search;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.search.SearchView;

import fi.seehowyoueat.coach.R;

import java.util.ArrayList;

import app.coach.DayTilesFragment;
import app.meal.details.MealDetailsFragment2;
import views.RegisterViews;

public final class PerformClickTouchListener implements View.OnTouchListener {
    public final int sourceId;

    public PerformClickTouchListener(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (sourceId) {
            case 0:
                // Returning true for every event means the view itself never handles any touch, so
                // all touch input on it is blocked.
                return true;
            case 1:
                ArrayList list = MealDetailsFragment2.mealList;
                // Action 1 is MotionEvent.ACTION_UP, so the click fires once when the finger
                // lifts; down and move events fall through to return false.
                if (1 == motionEvent.getAction()) {
                    view.performClick();
                    return true;
                }
                break;
            case 2:
                ArrayList list1 = MealDetailsFragment2.mealList;
                if (1 == motionEvent.getAction()) {
                    view.performClick();
                    return true;
                }
                break;
            case 3:
                ArrayList list2 = MealDetailsFragment2.mealList;
                if (1 == motionEvent.getAction()) {
                    view.performClick();
                    return true;
                }
                break;
            case 4:
                ArrayList list3 = MealDetailsFragment2.mealList;
                if (1 == motionEvent.getAction()) {
                    view.performClick();
                    return true;
                }
                break;
            case 5:
                int defaultRowCount = DayTilesFragment.DEFAULT_ROW_COUNT;
                // Only the daily notes text field gets this handling; other views under id 5 just
                // return false.
                if (view.getId() == R.id.daily_notes_editText) {
                    // Disallowing interception while the finger is down lets the text field keep
                    // the gesture instead of its parent taking it. The flag is released on finger
                    // lift, so the parent regains control for later touches.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((motionEvent.getAction() & android.view.MotionEvent.ACTION_MASK) == 1) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the text field still process the event through its own
                // handling.
                return false;
            case 6:
                if (1 == motionEvent.getAction()) {
                    // Flips the checkbox state on each finger lift, whichever view received the
                    // touch.
                    RegisterViews.termsCheckBox.setChecked(!RegisterViews.termsCheckBox.isChecked());
                    return true;
                }
                break;
            default:
                if (1 == motionEvent.getAction()) {
                    view.performClick();
                    return true;
                }
                break;
        }

        return false;
    }
}
