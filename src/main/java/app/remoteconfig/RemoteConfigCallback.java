package app.remoteconfig;

/**
 * Receives the value of one RemoteConfig key, or the failure to read it.
 */
public interface RemoteConfigCallback {
    void onSuccess(String value);

    void onError(Exception e);
}
