package jobs.share2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import fi.telretix.shye.AppTestSupport;

import java.time.Duration;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A change of the device's time zone moves joda-time's default zone, which the app's dates use. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneTest {
    private final TimeZone deviceZone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @After
    public void restoreZones() {
        TimeZone.setDefault(deviceZone);
        DateTimeZone.setDefault(jodaZone);
    }

    @Test
    public void timeZoneChangeResetsJodaDefaultZone() throws Exception {
        // The app's process is running (no screen open: an open screen restarts the app on a time
        // change).
        String travelledTo = "Asia/Tokyo".equals(deviceZone.getID()) ? "America/New_York" : "Asia/Tokyo";

        // The user travels: the system sets the new zone and tells the apps.
        TimeZone.setDefault(TimeZone.getTimeZone(travelledTo));
        Steps.app().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", travelledTo));
        AppTestSupport.idle(Duration.ZERO);

        assertEquals(travelledTo, DateTimeZone.getDefault().getID());
    }
}
