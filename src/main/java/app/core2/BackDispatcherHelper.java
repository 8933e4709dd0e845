/*
 * Static helpers for the platform back dispatcher: fetch it from an activity, wrap a k0_2 in a
 * BackCallbackAdapter whose back invocations call its D(), and unregister. Pass the callback that
 * registerBackCallback returns to unregisterBackCallback.
 */
package app.core2;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.core2.k0_2;

import java.util.Objects;

public abstract class BackDispatcherHelper
{
    public static OnBackInvokedDispatcher getBackDispatcher(Activity that)
    {
        return that.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, k0_2 watcher)
    {
        // Fails now, not later when a back invocation would call D() on null.
        Objects.requireNonNull(watcher);

        final var callbackAdapter = new BackCallbackAdapter(watcher);
        com.flurry.sdk.b0_2.y((OnBackInvokedDispatcher) dispatcher, callbackAdapter);

        return callbackAdapter;
    }

    public static void unregisterBackCallback(Object dispatcher, Object oldCallback)
    {
        OnBackInvokedCallback callback;
        callback = (OnBackInvokedCallback) oldCallback;

        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(callback);
    }
}
