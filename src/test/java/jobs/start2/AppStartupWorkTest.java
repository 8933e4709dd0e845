package jobs.start2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.AmplitudeHelper;
import app.share.ReminderManager;
import com.google.android.gms.common.f_2;
import com.revenuecat.purchases.Purchases;
import fg.StartupTimeZoneReceiver;
import fi.telretix.shye.ShyeApplication;

import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** ShyeApplication.onCreate: the work the app does when its process starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupWorkTest {


    @Test
    public void processStartSetsUpSettingsServicesAndReceivers() throws Exception {
        ShyeApplication app = (ShyeApplication) RuntimeEnvironment.getApplication();
        // Robolectric has started this process for a user who is not signed in.
        assertTrue(startupReceivers(app).isEmpty());

        // The next process start, for a signed-in coach member, from nothing (Robolectric keeps
        // one JVM for all tests, so the services' singletons are cleared as a new process has them).
        app.getSharedPreferences("ProAccessPreference", 0).edit()
                .putBoolean("LoggedIn", true).putString("Role", "member").apply();
        AmplitudeHelper.client = null;
        Purchases.sharedInstance = null;
        ReminderManager.instance = null;
        f_2.instance = null;
        app.onCreate();

        assertEquals(new LocalDate().toString(),
                app.getSharedPreferences("TIME_PREFERENCES", 0).getString("LAST_LAUNCH_DATE", null));
        assertTrue(f_2.b(app).c("IsStartup", false));
        assertSame(app, app.getRepository().application);

        // The analytics and purchases clients start on their own threads with the app's keys.
        long deadline = System.currentTimeMillis() + 5000;
        while ((AmplitudeHelper.client == null || AmplitudeHelper.client.userId == null
                || Purchases.sharedInstance == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals("YOUR_AMPLITUDE_API_KEY", AmplitudeHelper.client.config.apiKey);
        assertEquals(AmplitudeHelper.getUserId(app), AmplitudeHelper.client.userId);
        assertEquals("YOUR_REVENUECAT_API_KEY", Purchases.sharedInstance.configuration.apiKey);
        assertSame(app, Purchases.sharedInstance.configuration.context);

        // Signed in with a role, the app listens for connectivity changes and boot.
        List<ShadowApplication.Wrapper> receivers = startupReceivers(app);
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0).intentFilter.hasAction("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(receivers.get(0).intentFilter.hasAction("android.intent.action.BOOT_COMPLETED"));
    }

    private static List<ShadowApplication.Wrapper> startupReceivers(ShyeApplication app) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof StartupTimeZoneReceiver
                        && ((StartupTimeZoneReceiver) w.broadcastReceiver).type == StartupTimeZoneReceiver.TYPE_STARTUP)
                .collect(Collectors.toList());
    }
}
