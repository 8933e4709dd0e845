/*
 * Forwards events and errors to FlurryAgent, and one-value events to UrlJoiner.append under a
 * fixed or given name. Several methods come in pairs with identical bodies and can be used
 * interchangeably.
 */
package tracking;

import com.flurry.android.FlurryAgent;

import app.camera.UrlJoiner;

/**
 * The app's event logging, sent to Flurry. Events with one value are logged under a parameter
 * that names what the value is.
 */
public abstract class Analytics {

    public static void logEvent(String name) {
        FlurryAgent.logEvent(name);
    }

    public static void logEvent(String name, String value) {
        UrlJoiner.append(name, value);
    }

    /**
     * Makes the same call as logEvent(String).
     */
    public static void trackEvent(String name) {
        FlurryAgent.logEvent(name);
    }

    public static void trackShareTarget(String target) {
        UrlJoiner.append("Share", target);
    }

    public static void logShareEvent(String tag) {
        UrlJoiner.append("Share", tag);
    }

    public static void logFeedbackEvent(String answer) {
        UrlJoiner.append("Feedback", answer);
    }

    public static void logPurchaseSource(String source) {
        UrlJoiner.append("Bought from", source);
    }

    public static void reportException(Throwable throwable, String where) {
        // String.valueOf turns a null message into the text "null" rather than passing null on;
        // logException does the same.
        FlurryAgent.onError(where, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logException(Throwable throwable, String where) {
        FlurryAgent.onError(where, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logError(String className, String method, String error) {
        // The method name goes first, the error text second and the class name last, unlike the
        // throwable form.
        FlurryAgent.onError(method, error, className);
    }
}
