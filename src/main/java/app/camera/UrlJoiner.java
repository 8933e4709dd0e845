package app.camera;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Small static helpers that the build merged into one class: URL joining, the measure pager's
 * page for a measure code, and one-value Flurry events.
 */
public final class UrlJoiner {

    private UrlJoiner() {
    }

    public static String join(String base, String path) {
        return base + path;
    }

    /** Measure codes start at 1, pages at 0. */
    public static int toPagePosition(int measure) {
        return measure - 1;
    }

    /** Logs one Flurry event named key, carrying value under the same key. */
    public static void append(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        FlurryAgent.logEvent(key, params);
    }

    public static void log(String key, String value) {
        append(key, value);
    }
}
