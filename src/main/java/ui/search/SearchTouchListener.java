/*
 * Touch listener that dispatches on sourceId to handlers for several unrelated screens; each
 * handler gets its target object at construction and casts it back to its type here. Id 0 hides a
 * search view, and id 1 feeds taps into a timing picker dialog while tracking rapid taps. Id 2 and
 * the default tick a registration terms checkbox, and id 3 clears focus from the daily notes and
 * dismisses a one-time tutorial bubble. The object must match the type expected for its id, or the
 * cast throws ClassCastException.
 */
package ui.search;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.search.SearchView;

import fi.seehowyoueat.coach.R;

import app.coach.DayTilesFragment;
import app.screens.RegisterFragment;
import dialogs.SlideTimingPickerDialogBuilder;

public final class SearchTouchListener implements View.OnTouchListener {
    public final Object object;
    public final int sourceId;

    public SearchTouchListener(int sourceId, Object object) {
        this.sourceId = sourceId;
        this.object = object;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (sourceId) {
            case 0:
                SearchView searchView = (SearchView) object;
                // Any touch event, not only a finger lift, hides the showing search view, and the
                // event is still returned as unconsumed.
                if (searchView.isShowing()) {
                    searchView.hide();
                }
                break;
            case 1:
                SlideTimingPickerDialogBuilder slideTimingPickerDialogBuilder = (SlideTimingPickerDialogBuilder) object;
                if (1 == motionEvent.getAction()) {
                    // The gap is measured from the last handled tap; a negative gap, for example
                    // after the system clock is set back, also counts as not rapid.
                    long timeDifference = System.currentTimeMillis() - slideTimingPickerDialogBuilder.lastTouchTime;
                    // Taps more than 300 ms apart are not treated as rapid taps
                    if ((timeDifference < 0 || timeDifference > 300) && slideTimingPickerDialogBuilder.rapidTap) {
                        slideTimingPickerDialogBuilder.rapidTap = false;
                    }
                    // handleTap runs with rapidTap already cleared when the gap was too long: taps
                    // 250 ms apart keep rapidTap true, while a 400 ms gap resets it first.
                    slideTimingPickerDialogBuilder.handleTap();
                    // After every tap the flag is set and the timestamp refreshed, so the next tap
                    // is judged against this one.
                    slideTimingPickerDialogBuilder.rapidTap = true;
                    slideTimingPickerDialogBuilder.lastTouchTime = System.currentTimeMillis();
                }
                break;
            case 2:
                RegisterFragment registerFragment = (RegisterFragment) object;
                int defaultMode = RegisterFragment.DEFAULT_MODE;
                if (1 == motionEvent.getAction()) {
                    // Unlike the toggle in PerformClickTouchListener, this always checks the box,
                    // so repeated taps never uncheck it.
                    registerFragment.termsCheckBox.setChecked(true);
                    return true;
                }
                break;
            case 3:
                DayTilesFragment dayTilesFragment = (DayTilesFragment) object;
                // Any touch in this area takes focus off the notes field.
                if (dayTilesFragment.dailyNotesEditText.hasFocus()) {
                    dayTilesFragment.dailyNotesEditText.clearFocus();
                }
                dayTilesFragment.preferences = com.google.android.gms.common.f_2.b(dayTilesFragment.requireContext());
                // The bubble is hidden at most once, because tutorial.done.bubble03 is stored as
                // true before hiding and later touches then skip this block. The block is also
                // skipped whenever preferences.d() returns false.
                if (!dayTilesFragment.preferences.c("tutorial.done.bubble03", false) && dayTilesFragment.preferences.d()) {
                    dayTilesFragment.preferences.p("tutorial.done.bubble03", true);
                    dayTilesFragment.thirdBubble = (ConstraintLayout) dayTilesFragment.getView().findViewById(R.id.bubble03);
                    dayTilesFragment.thirdBubble.setVisibility(View.GONE);
                }
                break;
            default:
                app.onboarding3.RegisterFragment onboarding3RegisterFragment = (app.onboarding3.RegisterFragment) object;
                int defaultMode1 = app.onboarding3.RegisterFragment.defaultFlag;
                if (1 == motionEvent.getAction()) {
                    onboarding3RegisterFragment.termsCheckBox.setChecked(true);
                    return true;
                }
                break;
        }

        return false;
    }
}
