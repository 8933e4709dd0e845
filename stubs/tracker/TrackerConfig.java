package tracker;

import android.content.Context;

/**
 * Stand-in for the Amplitude analytics SDK's configuration (com.amplitude.android.Configuration),
 * which is not served: the API key, the context and the flush settings.
 */
public class TrackerConfig {
    public final Context context;
    public final String apiKey;
    public int flushIntervalMillis = 30000;
    public int flushQueueSize = 30;

    public TrackerConfig(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }
}
