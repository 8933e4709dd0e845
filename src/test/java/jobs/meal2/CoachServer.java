package jobs.meal2;

import fi.telretix.shye.AppTestSupport;

import android.content.Context;

import app.api.ApiClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * The coach server, played by a MockWebServer that the app reaches through ApiClient.httpClient:
 * an uploaded meal gets the ids "img-1" (its photo) and "meal-1", everything else answers 200.
 */
final class CoachServer implements AutoCloseable {
    final MockWebServer server = new MockWebServer();

    CoachServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("POST".equals(request.getMethod()) && request.getPath().endsWith("/meals")) {
                    return new MockResponse().setResponseCode(201)
                            .setBody("{\"image_ids\":\"[\\\"img-1\\\"]\",\"meal_id\":\"meal-1\"}");
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        AppTestSupport.pointApiAt(server);
    }

    /** A user who signed in to the coach service as a member. */
    static void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ProAccessPreference", 0).edit()
                .putBoolean("LoggedIn", true).putString("Role", "member").commit();
        app.getSharedPreferences("ProPreference", 0).edit()
                .putString("AccessToken", "token-1").putString("RefreshToken", "refresh-1").commit();
    }

    /** The next request the app sent with this method to a path ending so, skipping others. */
    RecordedRequest next(String method, String pathEnd) throws InterruptedException {
        RecordedRequest request;
        while ((request = server.takeRequest(10, TimeUnit.SECONDS)) != null) {
            if (method.equals(request.getMethod()) && request.getPath().endsWith(pathEnd)) {
                return request;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        ApiClient.httpClient = null;
        server.shutdown();
    }
}
