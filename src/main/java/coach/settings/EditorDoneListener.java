/*
 * Editor-action listener that hides the soft keyboard through the owner's BaseActivity when the
 * user presses Next or Done; both mode values behave identically.
 */
package coach.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.sharing.BaseActivity;

public final class EditorDoneListener implements TextView.OnEditorActionListener {

    public final int mode;
    public final SettingsTimeFragment owner;

    public EditorDoneListener(SettingsTimeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            case 0:
                // Masking with IME_MASK_ACTION drops the flag bits, so only the action code is
                // compared.
                int resultAction = actionId & EditorInfo.IME_MASK_ACTION;
                if (resultAction == EditorInfo.IME_ACTION_NEXT
                    || resultAction == EditorInfo.IME_ACTION_DONE) {
                    ((BaseActivity) owner.getActivity()).hideKeyboard();
                }
                break;
            default:
                int resultActionBookingItem = actionId & EditorInfo.IME_MASK_ACTION;
                if (resultActionBookingItem == EditorInfo.IME_ACTION_NEXT
                    || resultActionBookingItem == EditorInfo.IME_ACTION_DONE) {
                    ((BaseActivity) owner.getActivity()).hideKeyboard();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the widget's default handling for the
        // action still runs.
        return false;
    }
}
