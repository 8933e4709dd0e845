/*
 * Click listener that forwards a tap to another TextView through performClick, so the target's own
 * click handler runs; every mode value takes this one path.
 */
package coach.settings;

import android.view.View;
import android.widget.TextView;

public final class ClickForwardListener implements View.OnClickListener {

    public final int mode;
    public final TextView target;

    public ClickForwardListener(TextView target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
            default:
                target.performClick();
                break;
        }
    }
}
