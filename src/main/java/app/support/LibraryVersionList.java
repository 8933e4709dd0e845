/*
 * Formats library versions as space-separated name/version pairs. The pairs given at construction
 * are joined once into versionsText. describe() appends the pairs currently in the source
 * ValueHolder's Set, copying them under that set's lock so that concurrent additions cannot
 * disturb the iteration.
 */
package app.support;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LibraryVersionList {

    public final String versionsText;
    public final ValueHolder source;

    public LibraryVersionList(Set<LibraryVersion> libraryVersions, ValueHolder source) {
        this.versionsText = joinVersions(libraryVersions);
        this.source = source;
    }

    public static String joinVersions(Set<LibraryVersion> libraryVersions) {
        StringBuilder builder = new StringBuilder();
        // For example, {a/1, b/2} gives "a/1 b/2", with no trailing space, and an empty set gives
        // "".
        Iterator iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = (LibraryVersion) iterator.next();
            builder.append(version.libraryName);
            builder.append('/');
            builder.append(version.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public final String describe() {
        ValueHolder valueHolder = this.source;
        Set snapshot;

        synchronized ((Set) valueHolder.value) {
            snapshot = new LinkedHashSet((Set) valueHolder.value);
        }

        // With no extra pairs, the fixed text is returned as is, so no stray space is added.
        if (snapshot.isEmpty()) {
            return this.versionsText;
        }

        return this.versionsText + " " + joinVersions(snapshot);
    }
}
