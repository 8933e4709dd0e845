/*
 * Keyboard action handler for the sign-up form: the Done action clicks RegisterViews.submitButton,
 * but only while termsCheckBox is ticked. Returning false otherwise leaves the action to the text
 * view's default handling.
 */
package analytics;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import register.RegisterViews;

public final class EditorDoneListener implements TextView.OnEditorActionListener {

    public EditorDoneListener() {
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && RegisterViews.termsCheckBox.isChecked()) {
            RegisterViews.submitButton.performClick();
            return true;
        }
        return false;
    }
}
