package tasks;

import androidx.fragment.app.FragmentManager;

import app.screens.ContactFragment;

/**
 * Posted to the main handler by ContactFragment.refreshOnMainThread (kind 12): the contact page is
 * detached and attached again, so its view is built anew from the stored user info.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final ContactFragment fragment;

    public PostedTask(int kind, ContactFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A page that left the screen before the post ran is not brought back.
        if (!fragment.isAdded()) {
            return;
        }
        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        fragmentManager.beginTransaction().detach(fragment).commitNow();
        fragmentManager.beginTransaction().attach(fragment).commitNow();
    }
}
