package core;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics' non-fatal exception task (not served): writes the exception
 * with the thread it was recorded on to the log instead of uploading it.
 */
public class ExceptionTask implements Runnable {
    public final CrashController controller;
    public final long timestamp;
    public final Throwable throwable;
    public final Thread thread;

    public ExceptionTask(CrashController controller, long timestamp, Throwable throwable, Thread thread) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public void run() {
        Log.w("Crashlytics", "Non-fatal exception on thread " + thread.getName() + " at " + timestamp, throwable);
    }
}
