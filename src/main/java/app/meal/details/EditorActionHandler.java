/*
 * Handles the editor action of a notes text field, and the mode chooses the owner type: mode 0
 * treats the owner as a MealDetailsFragment, and any other mode treats it as a DayTilesFragment.
 * In both modes, only an event whose key code is back does any work, and only then does the method
 * return true. A null event or any other key returns false, so the text view keeps its own
 * handling. Mode 0 saves the note text through the fragment, clears focus and hides the keyboard.
 * Other modes hide the keyboard, load the daily log if needed, copy the note into mealConfig and
 * save it asynchronously.
 */
package app.meal.details;

import android.view.KeyEvent;
import android.widget.TextView;

import app.coach.DayTilesFragment;
import app.screens.BaseFragment;
import app.sharing.BaseActivity;

public final class EditorActionHandler
        implements TextView.OnEditorActionListener {

    public final BaseFragment owner;
    public final int mode;

    public EditorActionHandler(BaseFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            case 0:
                int defaultFlag = MealDetailsFragment.defaultFlag;
                // The owner must be a MealDetailsFragment in mode 0, or this cast throws.
                MealDetailsFragment d = (MealDetailsFragment) owner;
                Boolean handled = false;
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                        // The text is saved before focus is cleared, so the note typed so far is
                        // written even as the field loses focus.
                        if (d.notesEdit != null) {
                            if (d.notesEdit.getText() != null) {
                                d.saveNotes(d.notesEdit.getText().toString());
                            }
                        }
                        d.notesEdit.clearFocus();
                        ((BaseActivity) d.getActivity()).hideKeyboard();

                        handled = true;
                    }
                }

                return handled;
            default:
                defaultFlag = DayTilesFragment.DEFAULT_ROW_COUNT;
                // Any mode other than 0 requires a DayTilesFragment owner.
                DayTilesFragment d2 = (DayTilesFragment) owner;
                handled = false;
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        ((BaseActivity) d2.getActivity()).hideKeyboard();
                        String notes = d2.dailyNotesEditText.getText().toString();
                        // Loading the daily log is meant to fill mealConfig, and the second check
                        // skips the save if it is still null afterwards.
                        if (d2.mealConfig == null) {
                            d2.loadDailyLog();
                        }
                        if (d2.mealConfig != null) {
                            if (notes != null) {
                                d2.mealConfig.note = notes;
                            }
                            d2.dayDatabase.saveAsync(d2.mealConfig);
                        }
                        handled = true;
                    }
                }

                return handled;
        }
    }
}
