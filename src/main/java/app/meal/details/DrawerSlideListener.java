/*
 * Reacts to the drawer of a MealDetailsFragment2. onDrawerSlide records the latest offset, and
 * onDrawerStateChanged uses that offset once the drawer comes to rest to decide whether it closed.
 * On close it opens any pending tab, locks the drawer closed and hides the tab manager's current
 * fragment; otherwise it locks the drawer open. The action bar is restored on every state except
 * dragging.
 */
package app.meal.details;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.sharing.BaseActivity;

import app.share.DrawerFragmentController;
import app.share.FragmentEntry;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.FragmentTransaction;

public final class DrawerSlideListener extends DrawerLayout.SimpleDrawerListener {
    public final MealDetailsFragment2 host;
    /**
     * Starts at 0.5, so an idle event that arrives before any slide counts as open, not closed.
     */
    public float slideOffset = 0.5f;

    public DrawerSlideListener(MealDetailsFragment2 host) {
        this.host = host;
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        MealDetailsFragment2 this$0 = this.host;
        // State 0 is DrawerLayout.STATE_IDLE. Offsets below 0.001 count as fully closed, which
        // allows for float rounding.
        if (newState == 0) {
            if (this.slideOffset < 0.001f) {
                if (this$0.pendingTab != null) {
                    this$0.openTab(this$0.pendingTab);
                    this$0.pendingTab = null;
                }
                // Lock mode 1 is LOCK_MODE_LOCKED_CLOSED, and mode 2 in the else branch is
                // LOCK_MODE_LOCKED_OPEN.
                this$0.drawerLayout.setDrawerLockMode(1);
                DrawerFragmentController tabManager = this$0.tabManager;
                FragmentEntry activeSlot = tabManager.currentEntry;
                if (activeSlot != null && activeSlot.fragment != null) {
                    FragmentManager manager = tabManager.fragmentManager;
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    Fragment fragment = tabManager.currentEntry.fragment;
                    FragmentManager attached = fragment.getFragmentManager();
                    if (attached != null && attached != manager) {
                        throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment "
                                + fragment.toString() + " is already attached to a FragmentManager.");
                    }
                    fragmentTransaction.hide(fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    // commitAllowingStateLoss lets the hide commit even after state was saved, and
                    // executePendingTransactions applies it at once rather than later.
                    manager.executePendingTransactions();
                }
            } else {
                this$0.drawerLayout.setDrawerLockMode(2);
            }
        }
        // State 1 is STATE_DRAGGING, so idle and settling both restore the bar.
        if (newState != 1) {
            ((BaseActivity) this$0.getActivity()).restoreActionBar();
        }
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        this.slideOffset = slideOffset;
    }
}
