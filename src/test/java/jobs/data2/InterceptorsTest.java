package jobs.data2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.ApiClient;
import app.meal.details.ServerSyncTask;
import app.remoteconfig.RemoteConfig;

import fi.telretix.shye.AppTestSupport;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The interceptors of the app's HTTP client: a request refused with 401 is sent once more with a
 * refreshed access token; the API key header goes out only with a value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Data2Support.LoggedInApp.class)
public class InterceptorsTest {
    private final MockWebServer server = new MockWebServer();
    private String refreshedToken = "access-2";

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void startServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.equals("/v2/identity/token")) {
                    return refreshedToken == null ? new MockResponse().setResponseCode(401)
                            : new MockResponse().setBody("{\"AccessToken\":\"" + refreshedToken + "\"}");
                }
                if (path.startsWith("/v2/dailydata/")) {
                    return new MockResponse().setBody("[]");
                }
                if (path.equals("/v2/user/subscription/status") && ("Bearer " + refreshedToken).equals(request.getHeader("Authorization"))) {
                    return new MockResponse().setBody("{\"roles\":{\"current\":\"pro\"}}");
                }
                return new MockResponse().setResponseCode(401);
            }
        });
        AppTestSupport.pointApiAt(server);
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String next() throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        return request.getMethod() + " " + request.getPath() + " " + request.getHeader("Authorization")
                + " " + request.getBody().readUtf8();
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestRepeated() throws Exception {
        startServer();

        AppTestSupport.launchRegistered();

        assertEquals("GET /v2/user/subscription/status Bearer access-1 ", next());
        assertEquals("POST /v2/identity/token null {\"refreshToken\":\"refresh-1\"}", next());
        assertEquals("GET /v2/user/subscription/status Bearer access-2 ", next());
        assertEquals("access-2", prefs("ProPreference").getString("AccessToken", ""));
        for (int i = 0; i < 100 && !"pro".equals(prefs("ProAccessPreference").getString("Role", "")); i++) {
            Thread.sleep(50);
        }
        assertEquals("pro", prefs("ProAccessPreference").getString("Role", ""));
    }

    /**
     * A refused refresh leaves the token as it was and the request is repeated only once; a request
     * without a bearer token (the e-mail list) is not repeated; the API key is sent only when set.
     */
    @Test
    public void refreshAndApiKeyRules() throws Exception {
        refreshedToken = null;
        startServer();

        new ServerSyncTask(1).execute(new Void[0]).get(10, TimeUnit.SECONDS);
        assertEquals("GET /v2/user/subscription/status Bearer access-1 ", next());
        assertEquals("POST /v2/identity/token null {\"refreshToken\":\"refresh-1\"}", next());
        assertEquals("GET /v2/user/subscription/status Bearer access-1 ", next());
        assertEquals("access-1", prefs("ProPreference").getString("AccessToken", ""));
        assertEquals("member", prefs("ProAccessPreference").getString("Role", ""));

        ApiClient.subscribeToEmailList("a@b.example", new JSONArray().put(3), null, false);
        RecordedRequest subscribe = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/v2/brevo/create-contact", subscribe.getPath());
        assertEquals(RemoteConfig.getInstance().getString("brevo"), subscribe.getHeader("x-api-key"));
        RemoteConfig.getInstance().put("brevo", "");
        ApiClient.subscribeToEmailList("a@b.example", new JSONArray().put(3), null, false);
        assertNull(server.takeRequest(10, TimeUnit.SECONDS).getHeader("x-api-key"));
        assertNull("no refresh and no repeat without a bearer token", server.takeRequest(1, TimeUnit.SECONDS));
    }
}
