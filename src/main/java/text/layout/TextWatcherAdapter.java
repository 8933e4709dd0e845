package text.layout;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that does nothing; subclasses override the callbacks they need. kind tells the
 * subclasses apart.
 */
public class TextWatcherAdapter implements TextWatcher {
    public final int kind;

    public TextWatcherAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
