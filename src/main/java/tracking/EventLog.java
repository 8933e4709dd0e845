package tracking;

/**
 * The main screen's event log (MainActivity.events): each call logs one named event through
 * Analytics.
 */
public final class EventLog {
    public final void log(String name) {
        Analytics.logEvent(name);
    }
}
