package androidx.appcompat.widget;

import android.view.View;

import app.coach.DayTilesFragment;
import app.meal.details.MealDetailsFragment;
import app.sharing.BaseActivity;

/**
 * Focus listener of a notes field. Kind 1: the meal card's notes (MealDetailsFragment), saved
 * when the field loses focus. Kind 2: the day's notes (DayTilesFragment).
 */
public final class NotesFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public NotesFocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (kind == 2) {
            ((DayTilesFragment) target).onNotesFocusChanged(hasFocus);
            return;
        }
        MealDetailsFragment fragment = (MealDetailsFragment) this.target;
        if (hasFocus || fragment.notesEdit == null) {
            return;
        }
        if (fragment.notesEdit.getText() != null) {
            fragment.saveNotes(fragment.notesEdit.getText().toString());
        }
        if (fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).hideKeyboard();
        }
    }
}
