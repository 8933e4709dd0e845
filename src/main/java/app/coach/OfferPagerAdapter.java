package app.coach;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import fi.telretix.shye.controllers.database_controller.Day;

import reminder.DayLookup;

public final class OfferPagerAdapter extends FragmentStateAdapter {
    public final TodayFragment pageFragment;
    public final TodayFragment fragment;

    public OfferPagerAdapter(TodayFragment pageFragment, TodayFragment fragment) {
        super(fragment);
        this.pageFragment = pageFragment;
        this.fragment = fragment;
    }

    /**
     * Returns pageFragment.maxPage, read anew on every call rather than cached.
     */
    public final int getItemCount() {
        return this.pageFragment.maxPage;
    }

    /**
     * Page n is the day tiles of the day n days from centerPage (TodayFragment.dayToMillis): its
     * time, its Day and the page index, which keys the shared DayMealsViewModel's entries.
     */
    @Override
    public final Fragment createFragment(int position) {
        long date = TodayFragment.dayToMillis(position);
        Day day = DayLookup.getDay(date);
        Bundle args = new Bundle();
        args.putLong("date", date);
        args.putParcelable("day", day);
        args.putInt("index", position);
        DayTilesFragment page = new DayTilesFragment();
        page.setArguments(args);
        return page;
    }
}
