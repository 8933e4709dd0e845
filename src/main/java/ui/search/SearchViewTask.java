/*
 * Runnable that performs one deferred SearchView step chosen by sourceId. Id 0 calls k(), id 1
 * focuses the text field j_3 and shows the soft keyboard, id 2 clears that focus and hides the
 * keyboard, and any other id calls i(). The keyboard steps use the window insets controller when
 * the view's z flag is set and a controller exists, and InputMethodManager otherwise.
 */
package ui.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.search.SearchView;

import app.settings.AppSettings;
import compat.InsetsController;
import compat.ViewHelpers;

public final class SearchViewTask implements Runnable {
    public final SearchView searchView;
    public final int sourceId;

    public SearchViewTask(SearchView searchView, int sourceId) {
        this.sourceId = sourceId;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        switch (sourceId) {
            case 0:
                searchView.k();
                return;
            case 1:
                View editText = searchView.j_3;
                // The accessibility event is sent only when the field actually received focus.
                if (editText.requestFocus())
                    editText.sendAccessibilityEvent(8);

                // When z is set and a controller is found, the keyboard is shown through it and
                // the method returns early; a null controller falls through to the input method
                // manager path.
                if (searchView.z) {
                    InsetsController windowInsetsControllerCompat = ViewHelpers.getInsetsController(editText);
                    if (windowInsetsControllerCompat != null) {
                        windowInsetsControllerCompat.impl.showIme();
                        return;
                    }
                }
                AppSettings.getInputMethodManager(editText).showSoftInput(editText, 1);
                return;
            case 2:
                View auxEditText = searchView.j_3;
                auxEditText.clearFocus();
                // Focus is handed to view t when it is set; when t is null, no other view is asked
                // to take focus.
                View focusShiftView = searchView.t;
                if (focusShiftView != null) {
                    focusShiftView.requestFocus();
                }

                if (searchView.z) {
                    InsetsController windowInsetsControllerCompat = ViewHelpers.getInsetsController(auxEditText);
                    if (windowInsetsControllerCompat != null) {
                        windowInsetsControllerCompat.impl.hideIme();
                        return;
                    }
                }
                InputMethodManager inputMethodManager = AppSettings.getInputMethodManager(auxEditText);
                if (inputMethodManager != null) {
                    // Hiding is keyed to the field's window token, which identifies the window
                    // whose keyboard should close.
                    inputMethodManager.hideSoftInputFromWindow(auxEditText.getWindowToken(), 0);
                }
                return;
            default:
                searchView.i();
                return;
        }
    }
}
