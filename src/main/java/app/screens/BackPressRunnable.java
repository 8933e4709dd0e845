/*
 * Runnable posted to the main handler that makes the offer fragment's host activity handle a back
 * press, closing the offer page.
 */
package app.screens;

import fi.telretix.shye.MainActivity;

public final class BackPressRunnable implements Runnable {
    public final int action;
    public final OfferFragment fragment;

    public BackPressRunnable(OfferFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Both action codes do the same thing. The getClass() call throws NullPointerException
        // early if the fragment is no longer attached to an activity.
        switch (this.action) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.fragment.getActivity();
                mainActivity.getClass();
                mainActivity.onBackPressed();
                break;
            default:
                MainActivity mainActivity2 = (MainActivity) this.fragment.getActivity();
                mainActivity2.getClass();
                mainActivity2.onBackPressed();
                break;
        }
    }
}
