package app.sharing;

import app.coach.TodayFragment;
import fi.telretix.shye.MainActivity;
import tabs.TabEntry;
import tabs.TabSelectionListener;
import tasks.DeferredTask;

/**
 * Keeps the pager and tab icons in step with the tab selection. Both icon arrays are indexed by
 * tab position and need an entry for every tab.
 */
public final class TabSelectListener implements TabSelectionListener {

    public final int[] selectedIcons;
    public final int[] unselectedIcons;
    public final MainActivity activity;

    public TabSelectListener(MainActivity mainActivity, int[] iArr, int[] iArr2) {
        this.activity = mainActivity;
        this.selectedIcons = iArr;
        this.unselectedIcons = iArr2;
    }

    @Override
    public final void onTabSelected(TabEntry tab) {
        MainActivity mainActivity = this.activity;
        mainActivity.viewPager.setCurrentItem(tab.position);
        mainActivity.tabLayout.tabAt(tab.position).setIcon(this.selectedIcons[tab.position]);
        // The flag is true for every tab except position 3 and is passed to the deferred task.
        boolean z = false;
        if (tab.position != 3) {
            z = true;
        }
        // Selecting the first tab while TodayFragment is current moves its pager back to the
        // centre page without animation and refreshes the title.
        if (tab.position == 0) {
            androidx.fragment.app.b_2 currentFragment = mainActivity.getCurrentFragment();
            if (currentFragment.getClass() == TodayFragment.class) {
                TodayFragment today = (TodayFragment) currentFragment;
                today.pager.selectPage(TodayFragment.centerPage, false);
                today.updateTitle(TodayFragment.centerPage);
            }
        }
        // Posted to the tab layout's queue, so it runs after this callback returns.
        mainActivity.tabLayout.post(new DeferredTask(2, this, tab, z));
    }

    @Override
    public final void onTabUnselected(TabEntry tab) {
        this.activity.tabLayout.tabAt(tab.position).setIcon(this.selectedIcons[tab.position]);
    }

    @Override
    public final void onTabReselected(TabEntry tab) {
        this.activity.tabLayout.tabAt(tab.position).setIcon(this.unselectedIcons[tab.position]);
    }
}
