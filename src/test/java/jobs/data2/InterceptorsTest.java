package jobs.data2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import fi.telretix.shye.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CoachServer;

/**
 * The app's HTTP client: a request refused with 401 (an expired access token) is sent once more
 * with an access token that the server gives for the stored refresh token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Data2Support.LoggedInApp.class)
public class InterceptorsTest {
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestRepeated() throws Exception {
        CoachServer.User user = Data2Support.LoggedInApp.user;
        user.role = "pro";
        prefs("ProPreference").edit().putString("AccessToken", "expired").commit();

        AppTestSupport.launchRegistered();

        for (int i = 0; i < 100 && !"pro".equals(prefs("ProAccessPreference").getString("Role", "")); i++) {
            Thread.sleep(50);
        }
        assertEquals("pro", prefs("ProAccessPreference").getString("Role", ""));
        assertEquals(user.accessToken, prefs("ProPreference").getString("AccessToken", ""));
    }
}
