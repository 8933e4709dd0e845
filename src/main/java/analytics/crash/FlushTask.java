/*
 * A Callable that, when enabled, wraps settingsTask together with the core in an IndexedTask and
 * hands it to the core's executor inside a DispatchRunnable with a new CompletionSource. When
 * disabled, nothing is queued. Either way call() returns null and keeps no reference to the queued
 * work.
 */
package analytics.crash;

import app.camera.DispatchRunnable;

import completion.CompletionSource;

import core.CrashCore;
import core.SharedExecutors;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import settings.SettingsTask;

import work.IndexedTask;

public final class FlushTask implements Callable {

    public final boolean enabled;
    public final CrashCore controller;
    public final SettingsTask settingsTask;

    public FlushTask(final boolean enabled, final CrashCore controller, final SettingsTask settingsTask) {
        this.enabled = enabled;
        this.controller = controller;
        this.settingsTask = settingsTask;
    }

    @Override
    public final Object call() {
        if (enabled) {
            final CrashCore crashHandler = controller;
            crashHandler.getClass();
            SettingsTask temp1 = settingsTask;
            IndexedTask temp2 = new IndexedTask(crashHandler, 5, temp1);
            ExecutorService temp3 = SharedExecutors.executor;
            final CompletionSource temp4 = new CompletionSource();
            Executor temp5 = crashHandler.executor;
            temp5.execute(new DispatchRunnable(14, temp2, temp5, temp4));
        }
        return null;
    }
}
