/*
 * Lets a descriptor be iterated any number of times, because each iterator call builds a fresh
 * ElementIterator; kind 0 selects descriptor mode.
 */
package app.serial;

import java.util.Iterator;

import markers.ReadOnlyMarker;

/**
 * Iterable over a descriptor's elements, backed by {@link ElementIterator}.
 */
public final class ElementIterable implements Iterable, ReadOnlyMarker {

    public final int kind;

    public final SerialDescriptor descriptor;

    public ElementIterable(SerialDescriptor descriptor, int kind) {
        this.kind = kind;
        this.descriptor = descriptor;
    }

    public Iterator iterator() {
        int kind = this.kind;
        SerialDescriptor descriptor = this.descriptor;
        // Every nonzero kind maps to 1, so ElementIterator only ever receives 0 or 1.
        switch (kind) {
            case 0:
                return new ElementIterator(descriptor, 0);
            default:
                return new ElementIterator(descriptor, 1);
        }
    }
}
