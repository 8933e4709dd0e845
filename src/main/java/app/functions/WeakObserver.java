/*
 * Forwards invalidations to a delegate held only weakly, so registering this wrapper does not keep
 * the delegate reachable. It watches the same tables array as the delegate, taken at construction.
 */
package app.functions;

import java.lang.ref.WeakReference;
import java.util.Set;

import app.functions.p_2;
import app.functions.r_2;

public final class WeakObserver extends InvalidationObserver {
    public final p_2 tracker;
    public final WeakReference delegateRef;

    public WeakObserver(p_2 tracker, r_2 delegate) {
        super(delegate.tables);
        this.tracker = tracker;
        this.delegateRef = new WeakReference<>(delegate);
    }

    @Override
    public final void onInvalidated(Set tables) {
        com.google.android.gms.internal.play_billing.c_2.j("tables", tables);
        InvalidationObserver delegate = (InvalidationObserver) this.delegateRef.get();
        // Drops itself from the tracker once the wrapped observer has been collected.
        if (delegate == null) {
            // Once the delegate has been collected, later notifications go no further than this
            // call.
            this.tracker.d(this);
        } else {
            delegate.onInvalidated(tables);
        }
    }
}
