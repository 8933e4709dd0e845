/*
 * Tests the free trial MainActivity keeps in the freeTrialSharedPreference file: its flag, its
 * deadline in freeTrialTime, and what the offers show of it. The first test launches a fresh
 * registered user and follows the trial from the coach offer's countdown to the trial offer. The
 * second writes deadlines straight into the file, asks isFreeTrialActive, then reads the six-month
 * price the offer shows. Both tests read the file through the SharedPreferences object set up
 * before each test.
 */
package jobs.start2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import app.screens.CoachOfferFragment;
import app.screens.OfferFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The free trial kept in "freeTrialSharedPreference" and what the offers show of it. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialTest {
    /**
     * Milliseconds in an hour, so 20 * HOUR is 72,000,000.
     */
    private static final long HOUR = 3_600_000L;
    private Application app;
    private SharedPreferences trial;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        trial = app.getSharedPreferences("freeTrialSharedPreference", 0);
    }


    @Test
    public void firstLaunchStartsATwentyHourTrialThatTheCoachOfferCountsDown() throws Exception {
        long before = System.currentTimeMillis();
        MainActivity main = AppTestSupport.launchRegistered();

        assertTrue(trial.getBoolean("freeTrial", false));
        // The default of 1 lies far outside the expected range, so a missing deadline fails the
        // check below.
        long deadline = trial.getLong("freeTrialTime", 1);
        // The deadline is set during the launch, so it must be 20 hours after some time between
        // the test's start and now.
        assertTrue(deadline >= before + 20 * HOUR && deadline <= System.currentTimeMillis() + 20 * HOUR);

        CoachOfferFragment coachOffer = (CoachOfferFragment) main.fragmentStack.peek();
        String clock = ((TextView) coachOffer.getView().findViewById(R.id.count_down_timer)).getText().toString();
        // Some seconds pass between setting the deadline and drawing the clock, so it reads 19
        // hours 59 minutes and the seconds are left open.
        assertTrue(clock, clock.startsWith("19 : 59 : "));

        // "Get the coach": the trial offer takes the popup's place.
        coachOffer.getView().findViewById(R.id.buyCoachButton).performClick();
        AppTestSupport.idle(Duration.ZERO);
        // One screen on the stack means the trial offer replaced the coach offer rather than being
        // pushed over it.
        assertEquals(1, main.fragmentStack.size());
        OfferFragment offer = (OfferFragment) main.fragmentStack.peek();
        assertTrue(offer.freeTrialActive);
        // During a running trial the offer's button2 has the heart_70 background.
        assertEquals(R.drawable.heart_70,
                shadowOf(offer.getView().findViewById(R.id.button2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void trialRules() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        long now = System.currentTimeMillis();

        // Before the deadline the trial runs and its deadline stays.
        trial.edit().putLong("freeTrialTime", now + HOUR).apply();
        assertTrue(main.isFreeTrialActive());
        assertEquals(now + HOUR, trial.getLong("freeTrialTime", 1));

        // The first check after the deadline gives ten more minutes, once.
        trial.edit().putLong("freeTrialTime", now - 1000L).apply();
        assertTrue(main.isFreeTrialActive());
        long grace = trial.getLong("freeTrialTime", 1);
        // The new deadline is about ten minutes on: past now plus 9 minutes, at most the current
        // time plus 10.
        assertTrue(grace > now + 9 * 60_000L && grace <= System.currentTimeMillis() + 10 * 60_000L);

        // After that the trial is over, even with a later deadline.
        trial.edit().putLong("freeTrialTime", now - 1000L).apply();
        assertFalse(main.isFreeTrialActive());
        trial.edit().putLong("freeTrialTime", now + HOUR).apply();
        // The test expects an ended trial to stay ended whatever deadline is written to the file
        // afterwards.
        assertFalse(main.isFreeTrialActive());

        // The coach offer's 6-month price: the old one once the trial is over, the new one in a
        // trial (a cleared state starts a new one).
        SharedPreferences prices = app.getSharedPreferences(app.getString(R.string.preferences_iab_file_key), 0);
        prices.edit().putString(app.getString(R.string.preferences_coach_offer_one_month_new_price), "€9.99")
                .putString(app.getString(R.string.preferences_coach_offer_one_month_old_price), "€14.99").apply();
        assertEquals("€14.99 " + app.getString(R.string.offer_dialog_6months), sixMonthPrice(main));
        trial.edit().clear().apply();
        assertTrue(main.isFreeTrialActive());
        assertEquals("€9.99 " + app.getString(R.string.offer_dialog_6months), sixMonthPrice(main));
    }

    private static String sixMonthPrice(MainActivity main) {
        // Each call pushes a new OfferFragment, so the button read is the newest one's, built from
        // the prices and trial state at that moment.
        main.showFragment(OfferFragment.newInstance());
        AppTestSupport.idle(Duration.ZERO);
        Button button = main.fragmentStack.peek().getView().findViewById(R.id.price_button_yearly);
        return button.getText().toString();
    }
}
