/*
 * Pages through diary weeks from the week of first use to the current week, showing at most
 * MAX_WEEKS pages, each a DiaryWeekFragment built by DiaryPagerAdapter. firstDate and lastDate are
 * end-of-week stamps set in onCreateView and again in onResume. The adapter and formatWeekTitle
 * both read them, so they must be set before an adapter is attached. DiaryPageListener calls
 * formatWeekTitle to put the current week into the activity title.
 */
package app.screens;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.UnderlinePageIndicator;

import analytics.DateUtils2;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.seehowyoueat.coach.R;
import text.StringUtils;

import java.util.Calendar;

public class DiaryFragment extends BaseFragment {
	
	/**
	 * Caps the page count, so when more than 16 weeks have passed only the first 16 weeks from
	 * firstDate are paged.
	 */
	static final int MAX_WEEKS = 16;

	public DatabaseController database;
	public ViewPager pager;
	public UnderlinePageIndicator indicator;

	public long lastDate, firstDate;

	public DiaryWeekFragment currentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}

		// Created once and reused across views until onDestroyView clears it.
		if (database == null) {
			database = new DatabaseController(getContext());
		}

		firstDate = DateUtils2.endOfWeek(database.getFirstUsageStamp());        
		lastDate = DateUtils2.endOfWeek(DateUtils2.currentTimeMillis());

		View view = inflater.inflate(R.layout.fragment_diary, container, false);

		pager = (ViewPager) view.findViewById(R.id.frag_diary_pager);
		// The pager saves no state of its own, so a recreated view opens at the first page.
		pager.setSaveEnabled(false);

		// A pixel unit is returned unscaled, so the margin is 30 px on every screen density.
		pager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_PX, 30, getResources().getDisplayMetrics()));

		// Clear the old adapter before setting a new one
		pager.setAdapter(null);
		pager.setAdapter(new DiaryPagerAdapter(this, getChildFragmentManager()));

		indicator = (UnderlinePageIndicator) view
				.findViewById(R.id.frag_diary_indicator);
		// Page changes reach DiaryPageListener with type 0, which sets the title through
		// formatWeekTitle.
		indicator.setOnPageChangeListener(new DiaryPageListener(this));
		indicator.setViewPager(pager);

		return view;
	}

	@Override
	public void onDestroyView() {
		indicator = null;

		database = null;
		// Detaching the adapter lets the pager release its child week fragments before the
		// references are dropped.
		pager.setAdapter(null);
		pager = null;

		indicator = null;

		currentPage = null;

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Recomputed so that a week boundary crossed while paused adds a page, and a fresh adapter
		// makes the pager read the new count.
		firstDate = DateUtils2.endOfWeek(database.getFirstUsageStamp());
		lastDate = DateUtils2.endOfWeek(DateUtils2.currentTimeMillis());

		pager.setAdapter(null);
		pager.setAdapter(new DiaryPagerAdapter(this, getChildFragmentManager()));

	}

	public final String formatWeekTitle(int weekIndex) {
		long date;
		if (weekIndex == 0) {
			// Index 0 is firstDate itself; index 3, for example, is firstDate moved forward three
			// weeks.
			date = firstDate;
		} else {
			Calendar cal;
			cal = DateUtils2.newCalendar(firstDate);
			cal.add(Calendar.WEEK_OF_YEAR, weekIndex);
			date = cal.getTimeInMillis();
		}

		Calendar weekStart = DateUtils2.newCalendar(DateUtils2.startOfWeek(date));
		Calendar lastCal = DateUtils2.newCalendar(lastDate);

		String yearString;
		// The year is added, zero-padded to four digits, only when the shown week falls in a
		// different year from lastDate.
		if (weekStart.get(Calendar.YEAR) != lastCal.get(Calendar.YEAR)) {
			yearString = String.format(" / %04d", weekStart.get(Calendar.YEAR));
		} else {
			yearString = "";
		}

		// The result is the capitalized week word, the week-of-year number of the week's start,
		// and the optional year suffix.
		return String.format("%s %d%s",
				StringUtils.capitalize(getResources().getString(
						R.string.week)),
						weekStart.get(Calendar.WEEK_OF_YEAR),
						yearString);
	}

}
