/*
 * Drives the platform calendar screen as a finger would and checks where the Today pager lands
 * afterwards. newProcess resets the app's statics before each test and sets the platform wall
 * clock to the JVM clock. pick shows CalendarFragment, turns the months with the calendar's own
 * arrows, and draws the calendar after each turn so its month pager scrolls. It then finds the
 * visible month view and taps the centre of the day's cell, which it reads from the month view by
 * reflection. The tests then read the pager's current item, the action bar title from title, and
 * whether the paywall fragment is resumed.
 */
package jobs.today2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.coach.TodayFragment;
import app.offer.NormalPaywallFragment;
import app.screens.CalendarFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The calendar screen: a picked date moves the Today pager to that day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarTest {
    @Before
    public void newProcess() {
        // Runs before anything is launched, so no profile, database or day cache left by an
        // earlier test can change which pages count as free.
        TodayUser.newProcess();
        // The platform's wall clock (which the calendar shows) agrees with the app's, as on a device.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }


    /**
     * Opens the calendar screen (no screen of the app opens it: it is shown as the app shows its
     * screens) and taps the given date, turning the months to it with the arrows.
     */
    static void pick(MainActivity main, LocalDate date) throws Exception {
        main.showFragment(new CalendarFragment());
        AppTestSupport.idle(Duration.ofSeconds(1));
        View calendar = main.findViewById(R.id.calendarView);
        // The calendar opens on this month; the arrows turn the months.
        LocalDate thisMonth = new LocalDate().withDayOfMonth(1);
        // Both ends are first days of their months, so partial months still count: from the 2nd of
        // a month back to the 27th of the month before, Months.monthsBetween gives 0, but from the
        // 1st back to the 1st it gives -1, one "prev" click.
        int months = Months.monthsBetween(thisMonth, date.withDayOfMonth(1)).getMonths();
        String arrow = months < 0 ? "prev" : "next";
        for (int i = 0; i < Math.abs(months); i++) {
            // The arrows are looked up by name in the "android" package because they belong to the
            // platform's calendar view, not to the app's R.
            calendar.findViewById(calendar.getResources().getIdentifier(arrow, "id", "android")).performClick();
            AppTestSupport.idle(Duration.ofSeconds(1));
            // The month pager scrolls as the screen is drawn, which Robolectric leaves out.
            calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
            AppTestSupport.idle(Duration.ofSeconds(1));
        }
        // If no month view carries this label at the scrolled position, visibleMonth returns null
        // and the next line fails with a NullPointerException.
        View month = visibleMonth((ViewGroup) calendar, date.toString("MMMM yyyy", Locale.ENGLISH));
        // SimpleMonthView is looked up by its class name and called by reflection; getBoundsForDay
        // fills the Rect with the day's cell in the month view's own coordinates, which is what
        // tap expects.
        Method bounds = month.getClass().getMethod("getBoundsForDay", int.class, Rect.class);
        Rect day = new Rect();
        bounds.invoke(month, date.getDayOfMonth(), day);
        TodayUser.tap(month, day.exactCenterX(), day.exactCenterY());
        AppTestSupport.idle(Duration.ofSeconds(1));
    }

    /**
     * Depth-first search of the view tree. A month view matches only when its left edge equals the
     * parent's scrollX, which is the month page the pager is scrolled to. Neighbouring pages sit
     * at other offsets and are skipped even if they carry the same label.
     */
    static View visibleMonth(ViewGroup group, String label) throws Exception {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getClass().getSimpleName().equals("SimpleMonthView") && child.getLeft() == group.getScrollX()
                    && label.equals(child.getClass().getMethod("getMonthYearLabel").invoke(child))) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = visibleMonth((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.custom_actionbar_title)).getText().toString();
    }

    @Test
    public void aPickedDateShowsThatDay() throws Exception {
        MainActivity main = TodayUser.freeUser();
        LocalDate date = new LocalDate().minusDays(3);
        pick(main, date);
        assertNull("the calendar closes", TodayUser.shown(main, CalendarFragment.class));
        // The pager has one page per day and centerPage is today, so a date three days back is
        // page centerPage - 3.
        assertEquals(TodayFragment.centerPage - 3, TodayUser.today(main).pager.getCurrentItem());
        assertEquals(TodayTabTest.expectedTitle(date), title(main));
        assertNull(TodayUser.shown(main, NormalPaywallFragment.class));
    }

    @Test
    public void withoutSubscriptionADateOutsideTheFreeDaysOpensTheOfferAndStopsAtTheirEnd() throws Exception {
        MainActivity main = TodayUser.freeUser();
        TodayFragment today = TodayUser.today(main);
        // Twenty days back is outside the free days, so instead of showing that day the offer
        // opens, and the pager stops at page 0, the oldest day it allows.
        pick(main, new LocalDate().minusDays(20));
        assertNotNull(TodayUser.shown(main, NormalPaywallFragment.class));
        assertEquals(0, today.pager.getCurrentItem());

        // Back closes the offer. settle then lets the database threads finish before the calendar
        // is opened again.
        main.getOnBackPressedDispatcher().onBackPressed();
        TodayUser.settle();
        pick(main, new LocalDate().plusDays(1));
        assertNotNull(TodayUser.shown(main, NormalPaywallFragment.class));
        // Tomorrow lies past the newest free day, so the pager stops at minPage rather than moving
        // a page forward.
        assertEquals(today.minPage, today.pager.getCurrentItem());
    }
}
