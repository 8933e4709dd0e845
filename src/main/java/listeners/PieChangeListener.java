package listeners;

import android.view.View;

import analytics.Listener;
import app.meal.details.MealDetailsFragment;
import app.screens.DiaryWeekFragment;
import item.ScrollListener;

/**
 * Callback of two screens: kind 13 follows the week diary's scroll to show the up and down arrows,
 * kind 14 is the meal card notes field's back-key callback, which saves the notes.
 */
public final class PieChangeListener implements ScrollListener, Listener {
    public final int kind;
    public final Object target;

    public PieChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrolled(View view, int scrollY) {
        DiaryWeekFragment fragment = (DiaryWeekFragment) target;
        if (fragment.arrowUp == null || fragment.arrowDown == null) {
            return;
        }
        fragment.arrowUp.setVisibility(scrollY > 0 ? View.VISIBLE : View.INVISIBLE);
        fragment.arrowDown.setVisibility(view.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void onComplete() {
        MealDetailsFragment fragment = (MealDetailsFragment) target;
        if (fragment.notesEdit != null && fragment.notesEdit.getText() != null) {
            fragment.saveNotes(fragment.notesEdit.getText().toString());
            fragment.notesEdit.clearFocus();
        }
    }
}
