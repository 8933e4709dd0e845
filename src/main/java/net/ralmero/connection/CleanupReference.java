package net.ralmero.connection;

import java.lang.ref.WeakReference;

/**
 * Weakly references a ShareConfig while keeping a strong hold on a key that outlives the
 * referent's collection.
 */
public final class CleanupReference extends WeakReference<ShareConfig> {
    public final Object cleanupKey;

    public CleanupReference(ShareConfig val, Object key) {
        super(val);
        this.cleanupKey = key;
    }
}
