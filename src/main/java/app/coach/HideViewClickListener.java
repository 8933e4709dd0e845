/*
 * Hides one hint bubble of the owning DayTilesFragment on tap. Action 0 hides firstBubble and any
 * other action hides thirdBubble, using GONE so the bubble also gives up its layout space.
 */
package app.coach;

import android.view.View;

public final class HideViewClickListener implements View.OnClickListener {
    public final DayTilesFragment owner;
    public final int action;

    public HideViewClickListener(DayTilesFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.owner.firstBubble.setVisibility(View.GONE);
                return;
            default:
                this.owner.thirdBubble.setVisibility(View.GONE);
                return;
        }
    }
}
