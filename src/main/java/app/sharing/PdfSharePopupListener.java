/*
 * Handles a tap on the PDF popup image: it logs the share event named by shareText, closes the
 * popup and opens an OfferFragment on the activity.
 */
package app.sharing;

import android.app.Dialog;
import android.view.View;

import app.screens.OfferFragment;
import fi.telretix.shye.MainActivity;
import tracking.Analytics;

public final class PdfSharePopupListener implements View.OnClickListener {

    /**
     * When created by SharePopupClickListener, this is the day count followed by "_day_share", for
     * example "7_day_share".
     */
    public final String shareText;
    public final Dialog dialog;
    public final MainActivity activity;

    public PdfSharePopupListener(MainActivity mainActivity, String str, Dialog dialog) {
        this.activity = mainActivity;
        this.shareText = str;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Analytics.logShareEvent(shareText);
        // The popup is dismissed before the fragment is shown, so it does not cover the fragment.
        dialog.dismiss();
        activity.showFragment(OfferFragment.newInstance());
    }
}
