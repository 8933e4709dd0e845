package app.sharing;

/**
 * Pairs a payload with a timestamp; both fields are final.
 */
public final class TimestampedValue {

    public final TimedPayload value;
    public final long timestamp;

    public TimestampedValue(long j, TimedPayload payload) {
        this.timestamp = j;
        this.value = payload;
    }
}
