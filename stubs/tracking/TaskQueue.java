package tracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Crashlytics' CrashlyticsBackgroundWorker (not served): runs the submitted
 * tasks one after another on a single background thread.
 */
public class TaskQueue {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void submit(Runnable task) {
        executor.execute(task);
    }
}
