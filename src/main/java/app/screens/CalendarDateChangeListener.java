/*
 * Handles a day tapped in the calendar screen. It finds the day pager by fragment tag, maps the
 * chosen date to a pager page, and then closes the calendar. Dates outside the pager's range are
 * clamped to its first or last page, and users without a subscription are also sent to the offer
 * screen. The owning CalendarFragment is kept so that its dismissToMain can run last.
 */
package app.screens;

import android.widget.CalendarView;

import androidx.fragment.app.Fragment;

import access.AccessChecks;
import app.coach.TodayFragment;
import fi.telretix.shye.MainActivity;
import app.util.AppNavigator;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public final class CalendarDateChangeListener implements CalendarView.OnDateChangeListener {
   public final CalendarFragment fragment;

   public CalendarDateChangeListener(CalendarFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
      CalendarFragment fragment = this.fragment;
      // The pager is found only by this fixed tag in the parent manager. If nothing, or another
      // type, is registered under the tag, the date is ignored but the calendar still closes.
      Fragment found = fragment.getParentFragmentManager().findFragmentByTag("android:switcher:2131363152:0");
      TodayFragment dayPager;
      if (found instanceof TodayFragment) {
         dayPager = (TodayFragment) found;
      } else {
         dayPager = null;
      }
      if (dayPager != null) {
         // CalendarView months are zero-based
         LocalDate selectedDate = new LocalDate(year, month + 1, dayOfMonth);
         LocalDate today = new LocalDate();
         // The page at index minPage gives the latest date the pager holds and page 0 gives the
         // earliest, and these bound the checks below.
         LocalDate lastDate = new LocalDate(TodayFragment.dayToMillis(dayPager.minPage));
         LocalDate firstDate = new LocalDate(TodayFragment.dayToMillis(0));
         boolean subscribed = AccessChecks.hasSubscription(dayPager.getContext());
         if (selectedDate.isBefore(firstDate)) {
            if (!subscribed) {
               com.google.android.gms.common.f_2.b(dayPager.getContext()).q("calendar_out_of_days_past");
               AppNavigator.openOfferScreen(dayPager.requireContext());
            }
            // Before the range, the pager jumps to page 0 whether or not the offer screen was
            // opened.
            dayPager.pager.setCurrentItem(0);
         } else if (selectedDate.isAfter(lastDate)) {
            if (!subscribed) {
               com.google.android.gms.common.f_2.b(dayPager.getContext()).q("calendar_out_of_days_future");
               AppNavigator.openOfferScreen(dayPager.requireContext());
            }
            dayPager.pager.setCurrentItem(dayPager.minPage);
         } else {
            // Inside the range, the page is centerPage shifted by the day difference from today. A
            // date three days back gives centerPage - 3, and passing false to setCurrentItem skips
            // the scroll animation.
            int dayOffset = Days.daysBetween(today, selectedDate).getDays();
            int page = TodayFragment.centerPage + dayOffset;
            dayPager.pager.setCurrentItem(page, false);
         }
      }
      // Runs on every path, including when no pager was found.
      fragment.dismissToMain((MainActivity) fragment.requireActivity());
   }
}
