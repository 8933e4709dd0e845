/*
 * Touch handler that flips its check box on finger release for every mode, so the box's check
 * listener fires and the box's own click handling doesn't also toggle it.
 */
package app.screens;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class TouchCheckToggleListener implements View.OnTouchListener
{
    public final int mode;
    public final CheckBox checkBox;
    
    public TouchCheckToggleListener(final CheckBox object, final int mode) {
        this.mode = mode;
        this.checkBox = (CheckBox)object;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
    	final CompoundButton button = this.checkBox;
    	switch (this.mode) {
    	case 0: {
    		// Toggle the check box when the touch is released
    		if (MotionEvent.ACTION_UP == event.getAction()) {
    			button.setChecked(!button.isChecked());
    			// Returning true consumes the release, so the box is toggled once, not twice;
    			// other actions return false and stay with the view.
    			return true;
    		}
    		return false;
    	}
    	default: {
    		if (MotionEvent.ACTION_UP == event.getAction()) {
    			button.setChecked(!button.isChecked());
    			return true;
    		}
    		return false;
    	}
    	}
    }
}
