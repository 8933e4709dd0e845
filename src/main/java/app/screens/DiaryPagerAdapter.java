/*
 * Supplies one DiaryWeekFragment per week starting at DiaryFragment's firstDate, passing each page
 * its week as a "date" argument, and maps existing pages back to positions from that argument.
 * firstDate and lastDate are read on every call, so attaching a new adapter after they change is
 * what refreshes the pages.
 */
package app.screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;

import analytics.DateUtils2;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class DiaryPagerAdapter extends FragmentStatePagerAdapter {
    public final DiaryFragment diaryFragment;
    
    public DiaryPagerAdapter(final DiaryFragment diaryFragment, final FragmentManager fragmentManager) {
        super(fragmentManager, 0);
        this.diaryFragment = diaryFragment;
    }
    
    @Override
    public final int getCount() {
    	// Both ends are counted: stamps 3 weeks apart give 4 pages, and 20 weeks apart are capped
    	// at 16.
    	return Math.min(DiaryFragment.MAX_WEEKS, 1 + Math.abs(DateUtils2.weeksBetween(this.diaryFragment.firstDate, this.diaryFragment.lastDate)));
    }
    
    @Override
    public final CharSequence getPageTitle(final int position) {
        return this.diaryFragment.formatWeekTitle(position);
    }
    
    @Override
    public final Fragment getItem(final int position) {
        long date = this.diaryFragment.firstDate;
        if (position != 0) {
            final Calendar calendar = DateUtils2.newCalendar(date);
            // Calendar field 3 is WEEK_OF_YEAR, so position n is firstDate plus n weeks, the same
            // step formatWeekTitle uses.
            calendar.add(3, position);
            date = calendar.getTimeInMillis();
        }
        final DiaryWeekFragment currentPage = new DiaryWeekFragment();
        final Bundle bundle = new Bundle();
        bundle.putLong("date", date);
        currentPage.setArguments(bundle);
        // Holds the last page built, which with offscreen preloading may be a neighbour rather
        // than the page on screen.
        this.diaryFragment.currentPage = currentPage;
        return currentPage;
    }
    
    @Override
    public final int getItemPosition(final Object object) {
        final long date = ((DiaryWeekFragment)object).getArguments().getLong("date");
        int index = -1;
        final long endOfWeek = DateUtils2.endOfWeek(date);
        if (endOfWeek >= this.diaryFragment.firstDate) {
            if (endOfWeek <= this.diaryFragment.lastDate) {
                index = DateUtils2.weeksBetween(this.diaryFragment.firstDate, endOfWeek);
                if (index >= DiaryFragment.MAX_WEEKS) {
                    index = -1;
                }
            }
        }
        int result;
        // -2 is PagerAdapter.POSITION_NONE, so the pager drops a page whose week is now before
        // firstDate, after lastDate, or past the 16-page cap.
        if (index < 0) {
            // Page no longer exists
            result = -2;
        }
        else {
            result = index;
        }
        return result;
    }
}
