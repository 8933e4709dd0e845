/*
 * Base for observers of a fixed list of table names; subclasses receive each invalidated set, and
 * isRemote is false unless overridden.
 */
package app.functions;

import java.util.Set;

public abstract class InvalidationObserver {
    public final String[] tables;

    public InvalidationObserver(String[] tables) {
        com.google.android.gms.internal.play_billing.c_2.j("tables", tables);
        this.tables = tables;
    }

    public boolean isRemote() {
        return false;
    }

    public abstract void onInvalidated(Set set);
}
