/*
 * Records crash-report data through a CrashCore: log lines and non-fatal exceptions become tasks
 * on the crash controller's worker queue, and custom keys go straight to the core. getInstance
 * fetches the shared instance from ComponentHost and throws NullPointerException when none is
 * registered.
 */
package analytics.crash;

import core.CrashController;
import core.CrashCore;
import core.ExceptionTask;
import core.LogTask;

import logging.Logger;

import platform.ComponentHost;

import tracking.TaskQueue;

import work.IndexedTask;

public final class CrashReporter {
  public final CrashCore controller;

  public CrashReporter(final CrashCore controller) {
    this.controller = controller;
  }

  public static CrashReporter getInstance() {
    final Object CrashReporter = ComponentHost.getInstance().get(CrashReporter.class);
    if (CrashReporter == null) {
      throw new NullPointerException("FirebaseCrashlytics component is not present.");
    } else {
      return (CrashReporter) CrashReporter;
    }
  }

  /**
   * The message is stamped with the milliseconds elapsed since the core's startTime, not with
   * wall-clock time; the getClass() calls throw NullPointerException early if the core or its
   * controller is null.
   */
  public final void log(final String msg) {
    final CrashCore controller = this.controller;
    controller.getClass();
    final long l = System.currentTimeMillis() - controller.startTime;
    final CrashController logFileManager = controller.crashController;
    logFileManager.getClass();
    final LogTask task = new LogTask(logFileManager, l, msg);
    final TaskQueue crashlyticsController = logFileManager.worker;
    crashlyticsController.submit(task);
  }

  public final void recordException(final Throwable throwable) {
    // A null throwable only produces a warning; otherwise the exception is queued with the current
    // time and the calling thread.
    if (throwable != null) {
      final CrashController crashController = this.controller.crashController;
      final Thread thread = Thread.currentThread();
      crashController.getClass();
      final long currentTimeMillis = System.currentTimeMillis();
      final ExceptionTask task = new ExceptionTask(crashController, currentTimeMillis, throwable, thread);
      final TaskQueue worker = crashController.worker;
      worker.getClass();
      worker.submit(new IndexedTask(worker, 2, task));
    } else {
      Logger.shared.warn("A null value was passed to recordException. Ignoring.", null);
    }
  }

  public final void setCustomKey(final String str, final String str2) {
    this.controller.setCustomKey(str, str2);
  }
}
