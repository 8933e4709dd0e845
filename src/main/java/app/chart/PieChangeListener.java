package app.chart;

import android.content.Context;
import android.util.Log;

import analytics.AmplitudeHelper;

import app.remoteconfig.RemoteConfigCallback;

/**
 * Kind 11: ShyeApplication's startup callback for the "amplitude" key. The key's value is the
 * Amplitude API key, and analytics are initialized with it. A failed fetch is only logged.
 */
public final class PieChangeListener implements RemoteConfigCallback {
    public final int kind;
    public final Object target;

    public PieChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(String value) {
        switch (kind) {
            case 11:
                AmplitudeHelper.initialize((Context) target, value);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(Exception e) {
        Log.e("RemoteConfig", "Failed to read the analytics key", e);
    }
}
