package app.remoteconfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's keys for outside services, filled in once in ShyeApplication.onCreate. Startup threads
 * fetch a key and hand it to a RemoteConfigCallback; the API clients read theirs with getString.
 */
public final class RemoteConfig {
    public static volatile RemoteConfig instance;

    public final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    /**
     * Created on the first call and shared afterwards.
     */
    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    public final void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * Null when the key was never put.
     */
    public final String getString(String key) {
        return values.get(key);
    }

    /**
     * Like getString, but a key that was never put is an error.
     */
    public final String fetch(String key) {
        String value = values.get(key);
        if (value == null) {
            throw new IllegalStateException("No value for key " + key);
        }
        return value;
    }
}
