/*
 * Checks the Today tab of a freshly registered user and the limits of its day pager. The first
 * test passes the one-time coach offer and checks the title and the six tiles' names and times. It
 * then swipes to yesterday, where every empty meal reads "MISSED", and back. The other two tests
 * write the free-trial preferences before a launch, or before a restart after newProcess. They
 * then swipe towards either end of the free days, and whether NormalPaywallFragment is resumed
 * shows whether the offer opened. Titles are compared with expectedTitle, and tile texts are read
 * with tileText.
 */
package jobs.today2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import app.offer.NormalPaywallFragment;
import app.screens.CoachOfferFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Today tab: today's six meal tiles under the date, and the day pager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TodayTabTest {


    /**
     * The tiles are in the same order as the names and times expected in the first test.
     */
    static final int[] TILES = {R.id.breakfast_tile, R.id.morning_snack_tile, R.id.lunch_tile,
            R.id.afternoon_snack_tile, R.id.dinner_tile, R.id.evening_snack_tile};

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.custom_actionbar_title)).getText().toString();
    }

    /**
     * An English weekday name, a space, then the month number and the day number without padding,
     * separated by a slash.
     */
    static String expectedTitle(LocalDate day) {
        return day.dayOfWeek().getAsText(Locale.ENGLISH) + " " + day.getMonthOfYear() + "/" + day.getDayOfMonth();
    }

    /**
     * Replacing U+202F with a plain space lets the expected strings such as "7:30 AM" be written
     * normally.
     */
    static String tileText(DayTilesFragment page, int tile, int text) {
        // Times are formatted with a narrow no-break space before AM/PM.
        return ((TextView) page.getView().findViewById(tile).findViewById(text)).getText().toString()
                .replace('\u202f', ' ');
    }

    @Test
    public void todayShowsSixMealTilesAndThePagerSwipesToYesterdayAndBack() throws Exception {
        // The launch is done here rather than through TodayUser.freeUser, so that the test can see
        // the coach offer popup before it is closed.
        MainActivity main = AppTestSupport.launchRegistered();
        // A free user meets the coach offer popup once, and leaves it without the offer.
        assertNotNull(TodayUser.shown(main, CoachOfferFragment.class));
        main.findViewById(R.id.continueWithoutButton).performClick();
        AppTestSupport.idle(Duration.ofSeconds(1));
        assertNull(TodayUser.shown(main, CoachOfferFragment.class));

        LocalDate today = new LocalDate();
        assertEquals(expectedTitle(today), title(main));
        DayTilesFragment day = TodayUser.shownDay(main);
        String[] names = {"Breakfast", "Morning snack", "Lunch", "Afternoon snack", "Dinner", "Evening snack"};
        String[] times = {"7:30 AM", "10:00 AM", "12:00 PM", "2:30 PM", "5:00 PM", "8:00 PM"};
        for (int i = 0; i < 6; i++) {
            View tile = day.getView().findViewById(TILES[i]);
            assertTrue(tile.isShown());
            assertEquals(names[i], tileText(day, TILES[i], R.id.tile_primary_text));
            assertEquals(times[i], tileText(day, TILES[i], R.id.tile_secondary_text));
        }
        // Writes the screen to a PNG under target for viewing; nothing asserts on the image.
        AppTestSupport.writePng(main.getWindow().getDecorView(), new File("target/today2-today.png"));

        TodayFragment pager = TodayUser.today(main);
        int todayPage = pager.pager.getCurrentItem();
        // A drag from left to right moves the pager to the previous page, yesterday; the drag at
        // 724 goes back.
        TodayUser.swipe(pager.pager, 100, 700);
        assertEquals(todayPage - 1, pager.pager.getCurrentItem());
        assertEquals(expectedTitle(today.minusDays(1)), title(main));
        // Yesterday's empty meals have all been missed.
        DayTilesFragment yesterday = TodayUser.shownDay(main);
        for (int tile : TILES) {
            assertEquals("MISSED", tileText(yesterday, tile, R.id.tile_third_text));
        }

        TodayUser.swipe(pager.pager, 700, 100);
        assertEquals(todayPage, pager.pager.getCurrentItem());
        assertEquals(expectedTitle(today), title(main));
    }

    @Test
    public void swipingPastTheFreeDaysOpensTheOfferOnceTheTrialHasEnded() throws Exception {
        // The trial's deadline and its extra ten minutes are over: the app ends the trial at start.
        RuntimeEnvironment.getApplication().getSharedPreferences("freeTrialSharedPreference", 0).edit()
                .putBoolean("freeTrial", true).putBoolean("freeTrialLastTime", false)
                .putLong("freeTrialTime", System.currentTimeMillis() - 3_600_000L).commit();
        // commit() writes the preferences synchronously, so they are in place before this launch
        // reads them.
        MainActivity main = TodayUser.freeUser();
        TodayFragment today = TodayUser.today(main);
        int todayPage = today.pager.getCurrentItem();

        // Today is the last free page: a swipe towards tomorrow opens the offer and stays on today.
        TodayUser.swipe(today.pager, 700, 100);
        assertNotNull(TodayUser.shown(main, NormalPaywallFragment.class));
        // The pager stays on today's page: the offer replaces the move, it does not follow it.
        assertEquals(todayPage, today.pager.getCurrentItem());
    }

    @Test
    public void thePagerEndsOpenTheOfferOnlyOnceTheTrialHasEnded() throws Exception {
        // A first start begins the trial: both ends of the free days just stop the pager.
        MainActivity main = TodayUser.freeUser();
        TodayFragment today = TodayUser.today(main);
        // While the trial runs, the forward swipe from today opens no offer. The minPage + 1
        // swipes back then go one past page 0, and the pager stays there.
        TodayUser.swipe(today.pager, 700, 100);
        for (int i = 0; i < today.minPage + 1; i++) {
            TodayUser.swipe(today.pager, 100, 700);
        }
        assertEquals(0, today.pager.getCurrentItem());
        // Page 0 shows the day minPage days before today, the oldest free day.
        assertEquals(expectedTitle(new LocalDate().minusDays(today.minPage)), title(main));
        assertNull(TodayUser.shown(main, NormalPaywallFragment.class));

        // Once the trial is over, the oldest free day's end opens the offer too.
        TodayUser.newProcess();
        // Only the last-time flag and the trial time are changed; the trial time is set a second
        // in the past. The "freeTrial" flag is left as the first start stored it.
        RuntimeEnvironment.getApplication().getSharedPreferences("freeTrialSharedPreference", 0).edit()
                .putBoolean("freeTrialLastTime", false).putLong("freeTrialTime", System.currentTimeMillis() - 1000L).commit();
        MainActivity later = TodayUser.restart();
        TodayFragment pager = TodayUser.today(later);
        // From today's page, minPage swipes back reach page 0 without the offer. Only the one
        // extra swipe at 769 opens it.
        for (int i = 0; i < pager.minPage; i++) {
            TodayUser.swipe(pager.pager, 100, 700);
        }
        assertEquals(0, pager.pager.getCurrentItem());
        assertNull(TodayUser.shown(later, NormalPaywallFragment.class));
        TodayUser.swipe(pager.pager, 100, 700);
        assertNotNull(TodayUser.shown(later, NormalPaywallFragment.class));
    }
}
