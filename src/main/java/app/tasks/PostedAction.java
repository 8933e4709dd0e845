package app.tasks;

import app.offer.NormalPaywallFragment;

/**
 * Posted by the standard paywall's close button (kind 18), so the paywall closes through the back
 * press after the click has returned.
 */
public final class PostedAction implements Runnable {
    public final int kind;
    public final NormalPaywallFragment fragment;

    public PostedAction(int kind, NormalPaywallFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.requireActivity().onBackPressed();
    }
}
