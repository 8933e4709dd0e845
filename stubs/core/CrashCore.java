package core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Crashlytics' CrashlyticsCore (not served): keeps the start time, the
 * custom keys and the controller that writes log lines and non-fatal exceptions. Nothing is
 * uploaded.
 */
public class CrashCore {
    public final long startTime = System.currentTimeMillis();
    public final CrashController crashController = new CrashController();
    public final Map<String, String> customKeys = new ConcurrentHashMap<>();

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value == null ? "" : value);
    }
}
