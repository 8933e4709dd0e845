package app.camera.dispatch;

import androidx.activity.OnBackPressedCallback;

import app.coach.DayTilesFragment;
import app.meal.details.MealDetailsFragment2;
import app.screens.ContactFragment;
import fi.telretix.shye.MainActivity;

/**
 * Back-press callback whose target depends on kind: 3 is the MainActivity, 4 the ContactFragment,
 * 6 a DayTilesFragment with its daily notes open, and any other kind a MealDetailsFragment2.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    public BackPressCallback(Object target, boolean enabled, int kind) {
        super(enabled);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 3:
                ((MainActivity) target).handleBackPress();
                return;
            case 4:
                // Steps past the contact page: this callback stands aside and the press is sent
                // on to the next one.
                setEnabled(false);
                ((ContactFragment) target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 6:
                // Back while the day's notes are being edited: the notes field closes.
                ((DayTilesFragment) target).onNotesBackPressed();
                return;
            default:
                ((MealDetailsFragment2) target).handleBack();
        }
    }
}
