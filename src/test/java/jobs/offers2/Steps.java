package jobs.offers2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ApiClient;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

/** Small steps shared by the offers2 tests. */
final class Steps {
    private Steps() {
    }

    /**
     * Forgets the profile-settings wrapper that an earlier test bound to its own application, so
     * the app binds it to this test's application.
     */
    static void freshProfileSettings() {
        com.google.android.gms.common.f_2.instance = null;
    }

    /** Sends every request of the app's HTTP client (with its own interceptors) to the server. */
    static void pointApiAt(MockWebServer server) {
        ApiClient.httpClient = null;
        ApiClient.ensureClient();
        ApiClient.httpClient = ApiClient.httpClient.newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme("http").host(server.getHostName()).port(server.getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** The fragment of the given type that the activity shows, or null. */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }
}
