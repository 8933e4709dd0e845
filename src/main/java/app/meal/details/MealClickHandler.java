/*
 * Routes clicks on a meal details card by mode. Mode 0, used for the heart rating, logs a "Heart"
 * rating event and, if a listener is set, opens its RATE tab. Any other mode, used for the edit
 * button, replays a click on the time text, so both open the same time picker.
 */
package app.meal.details;

import android.view.View;

import app.ui3.MealListPresenter;

public final class MealClickHandler implements View.OnClickListener {

    public final MealDetailsFragment owner;
    public final int mode;

    public MealClickHandler(MealDetailsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                MealDetailsFragment m = owner;
                m.sendRatingEvent("Heart");
                if (m.listener != null) {
                    PanelMode tab = PanelMode.RATE;
                    // The listener is read again while holding the fragment's monitor, the lock
                    // that notifyListener also takes. It is null-checked a second time because it
                    // may be cleared after the first check. The listener must be a
                    // MealDetailsFragment2 for the cast to succeed.
                    synchronized (m) {
                        m = owner;
                        MealListPresenter p = m.listener;
                        if (p != null) {
                            ((MealDetailsFragment2) p).openTab(tab);
                        }
                    }
                }
                return;
            default:
                owner.timeText.callOnClick();
        }
    }
}
