/*
 * A reflective invocation handler for the checksum callback: the caller builds a proxy over it,
 * then blocks on the shared condition until onChecksumsReady fills the holder and signals.
 */
package app.feature.ui;

import android.content.pm.ApkChecksum;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Ref;

/**
 * The PackageManager.OnChecksumsReadyListener behind the proxy of AppUtils.fetchApkChecksum: when
 * the checksums arrive, the one of the requested type goes into the holder as lowercase hex, and
 * the waiting caller is signalled (with the holder left empty when none matched).
 */
public final class ChecksumListener implements InvocationHandler {
    /**
     * Compared with equals against the int from getType, which is boxed to Integer, so only an
     * Integer of the same value matches.
     */
    public final Object type;
    /**
     * Shared with the waiting caller; element is left untouched when no checksum matches.
     */
    public final Ref.ObjectRef<String> holder;
    public final ReentrantLock lock;
    public final Condition condition;

    public ChecksumListener(Object type, Ref.ObjectRef<String> holder, ReentrantLock lock, Condition condition) {
        this.type = type;
        this.holder = holder;
        this.lock = lock;
        this.condition = condition;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "onChecksumsReady":
                // Every entry is checked, so if several have the requested type the last one wins.
                for (Object item : (List<?>) args[0]) {
                    ApkChecksum checksum = (ApkChecksum) item;
                    if (type.equals(checksum.getType())) {
                        StringBuilder hex = new StringBuilder();
                        for (byte b : checksum.getValue()) {
                            // Each byte becomes two digits, e.g. 10 gives "0a" and -1 gives "ff".
                            hex.append(String.format("%02x", b));
                        }
                        holder.element = hex.toString();
                    }
                }
                // Condition.signal needs the lock held, and unlock in finally frees it even if
                // signal throws.
                lock.lock();
                try {
                    condition.signal();
                } finally {
                    lock.unlock();
                }
                return null;
            case "equals":
                // Identity equality and identityHashCode keep the proxy usable as a key in
                // listener collections.
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                // Any other method, such as toString, gets this fixed name.
                return "ChecksumListener";
        }
    }
}
