/*
 * Walks a descriptor's elements front to back with a countdown. index starts at the element count,
 * and each next call reads position count minus index before decrementing. Kind 0 returns element
 * descriptors and any other kind returns element names.
 */
package app.serial;

import java.util.Iterator;

import markers.ReadOnlyMarker;

/**
 * Iterates a descriptor's elements: kind 0 yields element descriptors, any other kind yields element names.
 */
public final class ElementIterator implements Iterator, ReadOnlyMarker {

    public final SerialDescriptor source;
    public int index;
    public final int kind;

    public ElementIterator(SerialDescriptor descriptor, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.source = descriptor;
            // index holds how many elements remain, so an empty descriptor starts out exhausted.
            this.index = descriptor.getElementsCount();
        } else {
            this.source = descriptor;
            this.index = descriptor.getElementsCount();
        }

    }

    public final boolean hasNext() {

        boolean hasMore = false;
        switch (this.kind) {
            case 0:
                if (this.index > 0) {
                    hasMore = true;
                }
                break;
            default:
                if (this.index > 0) {
                    hasMore = true;
                }
        }

        return hasMore;
    }

    public final Object next() {

        switch (this.kind) {
            case 0:
                // With 3 elements, index runs 3, 2, 1, giving positions 0, 1, 2. Callers must
                // check hasNext first, because at index 0 the requested position equals the count.
                return this.source.getElementDescriptor(this.source.getElementsCount() - this.index--);
            default:
                return this.source.getElementName(this.source.getElementsCount() - this.index--);
        }
    }

    public final void remove() {

        switch (this.kind) {
            case 0:
                // Both kinds reject removal, which keeps the view read-only.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
