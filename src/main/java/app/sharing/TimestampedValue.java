/*
 * Pairs a long timestamp with a SaveResultListener; both fields are final and set at construction.
 */
package app.sharing;

public final class TimestampedValue {

    public final SaveResultListener value;
    public final long timestamp;

    public TimestampedValue(long j, SaveResultListener payload) {
        this.timestamp = j;
        this.value = payload;
    }
}
