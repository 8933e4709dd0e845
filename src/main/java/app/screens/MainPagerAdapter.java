package app.screens;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.blog.BlogFragment;
import app.coach.TodayFragment;

import coach.settings.MoreMenuFragment;

/**
 * The five pages of MainActivity's tabs, in the order of its icon arrays: today, week, tips,
 * extra (blog) and settings. The pager tags them "android:switcher:<pager id>:<position>". Only
 * the shown page is resumed, so a page refreshes in onResume as its tab is shown.
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TodayFragment();
            case 1:
                return new DiaryFragment();
            case 2:
                return new TipsFragment();
            case 3:
                return new BlogFragment();
            default:
                return new MoreMenuFragment();
        }
    }

    @Override
    public final int getCount() {
        return 5;
    }
}
