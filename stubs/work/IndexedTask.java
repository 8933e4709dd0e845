package work;

import tracking.TaskQueue;

/**
 * Stand-in for the Firebase Crashlytics worker's wrapping task (not served): runs the wrapped task
 * on the queue's thread. kind tells the wrappers apart.
 */
public class IndexedTask implements Runnable {
    public final TaskQueue queue;
    public final int kind;
    public final Runnable task;

    public IndexedTask(TaskQueue queue, int kind, Runnable task) {
        this.queue = queue;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
