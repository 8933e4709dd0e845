/*
 * Keeps the ViewPager and tab icons in step with the TabLayout in MainActivity. Selecting a tab
 * moves the pager to the same position and shows the selected icon, and unselecting shows the
 * unselected icon. Both icon arrays are indexed by tab position, so each needs an entry for every
 * tab. Selecting tab 0 while TodayFragment is shown also returns its inner pager to the centre
 * page. The rest of the selection work runs later in a DeferredTask posted to the tab layout.
 */
package app.sharing;

import app.coach.TodayFragment;
import fi.telretix.shye.MainActivity;
import com.google.android.material.tabs.TabLayout;
import tasks.DeferredTask;

public final class TabSelectListener implements TabLayout.OnTabSelectedListener {

    public final int[] selectedIcons;
    public final int[] unselectedIcons;
    public final MainActivity activity;

    public TabSelectListener(MainActivity mainActivity, int[] iArr, int[] iArr2) {
        this.activity = mainActivity;
        this.selectedIcons = iArr;
        this.unselectedIcons = iArr2;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        MainActivity mainActivity = this.activity;
        mainActivity.viewPager.setCurrentItem(tab.getPosition());
        mainActivity.tabLayout.getTabAt(tab.getPosition()).setIcon(this.selectedIcons[tab.getPosition()]);
        boolean z = false;
        // z is false only for position 3, and it is passed on to the DeferredTask.
        if (tab.getPosition() != 3) {
            z = true;
        }
        if (tab.getPosition() == 0) {
            androidx.fragment.app.Fragment currentFragment = mainActivity.getCurrentFragment();
            // This is an exact class comparison, so a subclass of TodayFragment does not match.
            if (currentFragment.getClass() == TodayFragment.class) {
                TodayFragment today = (TodayFragment) currentFragment;
                // Passing false turns off the scroll animation, so the jump to the centre page is
                // immediate.
                today.pager.setCurrentItem(TodayFragment.centerPage, false);
                today.updateTitle(TodayFragment.centerPage);
            }
        }
        // post queues the task on the tab layout's UI thread, so it runs after this callback
        // returns.
        mainActivity.tabLayout.post(new DeferredTask(2, this, tab, z));
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        this.activity.tabLayout.getTabAt(tab.getPosition()).setIcon(this.selectedIcons[tab.getPosition()]);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        this.activity.tabLayout.getTabAt(tab.getPosition()).setIcon(this.unselectedIcons[tab.getPosition()]);
    }
}
