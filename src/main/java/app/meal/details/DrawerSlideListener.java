package app.meal.details;

import androidx.fragment.app.b_2;
import androidx.fragment.app.d_2;

import app.sharing.BaseActivity;

import app.share.DrawerFragmentController;
import app.share.FragmentEntry;

import app.core2.f0_2;

import o5.e_2;

import v5.a_2;
import v5.t0_2;

/**
 * Remembers the last slide offset and acts once the drawer reports state changes.
 */
public final class DrawerSlideListener extends e_2 {
    public final MealDetailsFragment2 host;
    public float slideOffset = 0.5f;

    public DrawerSlideListener(MealDetailsFragment2 host) {
        this.host = host;
    }

    @Override
    public final void a(int newState) {
        MealDetailsFragment2 this$0 = this.host;
        // With state 0, an offset below 0.001 counts as closed and anything larger as open. These
        // two cases set lock mode 1 and 2 respectively.
        if (newState == 0) {
            if (this.slideOffset < 0.001f) {
                // A tab requested while the drawer was open is opened now and cleared, so it opens
                // only once.
                if (this$0.pendingTab != null) {
                    this$0.openTab(this$0.pendingTab);
                    this$0.pendingTab = null;
                }
                this$0.drawerLayout.setDrawerLockMode(1);
                DrawerFragmentController tabManager = this$0.tabManager;
                FragmentEntry activeSlot = tabManager.activeEntry;
                if (activeSlot != null && activeSlot.fragment != null) {
                    d_2 manager = tabManager.fragmentManager;
                    a_2 fragmentTransaction = f0_2.q(manager, manager);
                    b_2 fragment = tabManager.activeEntry.fragment;
                    d_2 attached = fragment.t;
                    // Hiding goes only through the manager the fragment is attached to; a fragment
                    // on another manager throws instead.
                    if (attached != null && attached != fragmentTransaction.r) {
                        throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment "
                                + fragment.toString() + " is already attached to a FragmentManager.");
                    }
                    fragmentTransaction.b(new t0_2(4, fragment));
                    fragmentTransaction.d(true);
                    manager.C();
                }
            } else {
                this$0.drawerLayout.setDrawerLockMode(2);
            }
        }
        // The action bar is restored for every state except 1.
        if (newState != 1) {
            ((BaseActivity) this$0.i()).restoreActionBar();
        }
    }

    @Override
    public final void b(float slideOffset) {
        this.slideOffset = slideOffset;
    }
}
