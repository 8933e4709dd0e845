/*
 * EditText that tells an optional Listener when the back key is pressed before the input method
 * handles it.
 */
package fi.telretix.shye.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import analytics.Listener;

public class CustomEditText extends AppCompatEditText {
    public Listener customEdit;

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Returning false leaves the event unconsumed, so the input method still gets the back key
        // after the listener runs; without a listener, default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.customEdit != null) {
            this.customEdit.onComplete();
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public Listener getCustomEdit() {
        return this.customEdit;
    }

    public void setCustomEdit(Listener customEdit) {
        this.customEdit = customEdit;
    }
}
