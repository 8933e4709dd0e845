/*
 * Mutable int holder whose count callers change in place.
 */
package reminder;

public final class Counter {
    public int count;

    public Counter (int i) {
        count = i;
    }

}
