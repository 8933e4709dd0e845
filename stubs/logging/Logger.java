package logging;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics' internal Logger (not served): writes to the Android log under
 * the "FirebaseCrashlytics" tag.
 */
public class Logger {
    public static final Logger shared = new Logger();

    public void warn(String message, Throwable throwable) {
        Log.w("FirebaseCrashlytics", message, throwable);
    }
}
