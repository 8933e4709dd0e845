package app.render;

import app.sharing.TimestampedValue;

import java.util.Comparator;

/**
 * Orders timed listener entries by their delay, shortest first. ShyeApplication keeps
 * activityListeners sorted with it.
 */
public final class StringComparator implements Comparator<TimestampedValue> {
    @Override
    public final int compare(TimestampedValue first, TimestampedValue second) {
        return Long.compare(first.timestamp, second.timestamp);
    }
}
