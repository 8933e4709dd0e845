package core;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics' log-writing task (not served): writes one log line, stamped
 * with the time since the core started.
 */
public class LogTask implements Runnable {
    public final CrashController controller;
    public final long timestamp;
    public final String message;

    public LogTask(CrashController controller, long timestamp, String message) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
        String line = timestamp + " " + message;
        synchronized (controller.logLines) {
            controller.logLines.add(line);
        }
        Log.i("Crashlytics", line);
    }
}
