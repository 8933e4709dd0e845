package core;

import java.util.ArrayList;
import java.util.List;

import tracking.TaskQueue;

/**
 * Stand-in for Firebase Crashlytics' CrashlyticsController (not served): its worker queue runs the
 * log and exception tasks in order; the log lines are kept in memory.
 */
public class CrashController {
    public final TaskQueue worker = new TaskQueue();
    public final List<String> logLines = new ArrayList<>();
}
