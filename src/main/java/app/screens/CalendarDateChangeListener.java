package app.screens;

import android.widget.CalendarView;

import access.AccessChecks;
import diary.DayPagerFragment;
import fi.telretix.shye.MainActivity;
import prompts.UpgradePrompt;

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
      // Looks the day pager up by tag. If it is missing or of another type, the pager is left
      // alone and only the dismiss at the end runs.
      androidx.fragment.app.b_2 found = fragment.m().F("android:switcher:2131363152:0");
      DayPagerFragment dayPager;
      if (found instanceof DayPagerFragment) {
         dayPager = (DayPagerFragment) found;
      } else {
         dayPager = null;
      }
      if (dayPager != null) {
         // CalendarView months are zero-based
         LocalDate selectedDate = new LocalDate(year, month + 1, dayOfMonth);
         LocalDate today = new LocalDate();
         LocalDate lastDate = new LocalDate(DayPagerFragment.dateForPage(dayPager.lastPageIndex));
         LocalDate firstDate = new LocalDate(DayPagerFragment.dateForPage(0));
         boolean subscribed = AccessChecks.hasSubscription(dayPager.k());
         // The first two branches jump to page 0 or lastPageIndex. Without a subscription they
         // also log the event and show the upgrade prompt, but the jump still happens.
         if (selectedDate.i(firstDate)) {
            if (!subscribed) {
               com.google.android.gms.common.f_2.b(dayPager.k()).q("calendar_out_of_days_past");
               UpgradePrompt.show(dayPager.V());
            }
            dayPager.viewPager.setCurrentItem(0);
         } else if (selectedDate.h(lastDate)) {
            if (!subscribed) {
               com.google.android.gms.common.f_2.b(dayPager.k()).q("calendar_out_of_days_future");
               UpgradePrompt.show(dayPager.V());
            }
            dayPager.viewPager.setCurrentItem(dayPager.lastPageIndex);
         } else {
            int dayOffset = Days.i(today, selectedDate).g();
            // Pages count from today's page: with todayPageIndex 100 and dayOffset -3, the pager
            // goes to page 97.
            int page = DayPagerFragment.todayPageIndex + dayOffset;
            dayPager.viewPager.c(page, false);
         }
      }
      // Runs in every case, whether or not a pager was found.
      fragment.dismissToMain((MainActivity) fragment.U());
   }
}
