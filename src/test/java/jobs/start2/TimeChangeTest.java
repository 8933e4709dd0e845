package jobs.start2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.sharing.TimeChangeListener;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.time.Duration;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import reminder.DayLookup;

/**
 * A clock or time-zone change while the app runs, and a return to the app on a later day: the app
 * restarts itself (ViewUtils.restartApp: the launcher activity in a new task, then the process
 * ends).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeChangeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void timeZoneChangeWhileTheAppRunsRestartsIt() throws Exception {
        ActivityController<MainActivity> main = Start2Support.launchRegistered();

        // In the background the change only marks the activity; it restarts when it comes back.
        main.pause();
        assertFalse(Start2Support.exits(() -> broadcast(Intent.ACTION_TIMEZONE_CHANGED)));
        assertTrue(main.get().needsRefresh);
        assertTrue(Start2Support.exits(main::resume));
        assertRestarted();

        // In the foreground it restarts at once, for a clock change too.
        main.get().needsRefresh = false;
        assertTrue(Start2Support.exits(() -> broadcast(Intent.ACTION_TIME_CHANGED)));
        assertRestarted();
    }

    @Test
    public void returningOnALaterDayRechecksTheDayCache() throws Exception {
        ActivityController<MainActivity> main = Start2Support.launchRegistered();
        // The cache runs from 91 days back to 7 days ahead.
        assertEquals(99, DayLookup.dayCache.size());
        assertEquals(LocalDate.now().minusDays(91).toString(), DayLookup.dayCache.keySet().iterator().next());

        // Away and back the same day: nothing happens.
        main.pause().stop();
        assertFalse(Start2Support.exits(() -> main.restart().resume()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Back the next day: the cache no longer matches the dates, so the app restarts as it
        // comes to the foreground.
        main.pause().stop();
        DateTimeUtils.setCurrentMillisOffset(Duration.ofDays(1).toMillis());
        assertTrue(Start2Support.exits(main::restart));
        assertRestarted();
    }

    @Test
    public void aClosedScreenNoLongerListensForTimeChanges() throws Exception {
        ActivityController<MainActivity> main = Start2Support.launchRegistered();
        main.pause().stop().destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(receiver -> receiver.broadcastReceiver instanceof TimeChangeListener));
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        AppTestSupport.idle(Duration.ZERO);
    }

    private void assertRestarted() {
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
