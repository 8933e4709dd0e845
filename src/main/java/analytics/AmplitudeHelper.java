/*
 * Creates one shared TrackerClient for the process and gives each install a random user id that
 * persists. initialize builds a config and constructs the client, then starts the client's
 * initializer. It then launches a SessionStartCoroutine on the client's own scope and context,
 * passing the id from getUserId. An exception thrown before client is assigned leaves it null, so
 * a later call tries again; an exception thrown after the assignment keeps the client.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import tracker.TrackerClient;
import tracker.TrackerConfig;

import analytics.session.SessionStartCoroutine;
import trackercore.TrackerCore;

import java.util.UUID;

public abstract class AmplitudeHelper {
    /**
     * Stays null until initialize gets as far as assigning it. The first check in initialize reads
     * it without holding the lock.
     */
    public static TrackerClient client;
    public static final Object lock = new Object();

    /**
     * Reads userId from the private AmplitudePrefs file. On the first call it creates a random
     * UUID, stores it with apply and returns it, so later calls in the same process get the same
     * string.
     */
    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AmplitudePrefs", Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("userId", userId).apply();
        }
        return userId;
    }

    public static void initialize(Context context, String apiKey) {
        // Double-checked: the outer test skips the lock once a client exists. The inner test stops
        // a thread that was waiting on lock from building a second client.
        if (client == null) {
            synchronized (lock) {
                if (client == null) {
                    try {
                        TrackerConfig config = new TrackerConfig(context, apiKey);
                        config.flushIntervalMillis = 1000;
                        config.flushQueueSize = 10;

                        client = new TrackerClient(config);
                        client.initializer.start();

                        // Capture and set the Amplitude user ID
                        String userId = getUserId(context);
                        // The client is used through its TrackerCore supertype to reach scope and
                        // coroutineContext for the launch.
                        TrackerCore core = client;

                        // Start a coroutine to set the user ID asynchronously
                        BuildersKt.launch(core.scope, core.coroutineContext, CoroutineStart.DEFAULT, new SessionStartCoroutine(core, userId, null));
                    } catch (Exception e) {
                        android.util.Log.e("AmplitudeInstance", "Failed to initialize Amplitude", e);
                    }
                }
            }
        }
    }
}
