package logging;

import analytics.EventLogTask;

import fi.telretix.shye.ShyeApplication;


/**
 * Logs a button press of a dialog as an analytics event, off the calling thread on the event
 * executor. kind is the EventLogTask kind; 2 logs the event "Button" with the button's name.
 */
public abstract class EventLogger {
    public static void logEvent(int kind, String button) {
        ShyeApplication.getContainer().eventExecutor.execute(new EventLogTask(kind, "Button", button));
    }
}
