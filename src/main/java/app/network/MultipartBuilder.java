package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Kind 14: the app's executors, created once by ShyeApplication.getContainer(). Work that must run
 * in order (database, event log) goes to the serial executor, network work to the pool of three,
 * and UI updates to the main thread. The other fields are the same executors under the names their
 * callers use.
 */
public final class MultipartBuilder {
    public final int kind;

    public final ExecutorService executor;
    public final ExecutorService backgroundExecutor;
    public final Executor mainThread;

    public final ExecutorService databaseExecutor;
    public final ExecutorService diskIO;
    public final ExecutorService eventExecutor;
    public final ExecutorService asyncExecutor;
    public final ExecutorService threadExecutor;

    public MultipartBuilder(int kind) {
        this.kind = kind;
        this.executor = Executors.newSingleThreadExecutor();
        this.backgroundExecutor = Executors.newFixedThreadPool(3);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        this.mainThread = mainHandler::post;
        this.databaseExecutor = this.executor;
        this.diskIO = this.executor;
        this.eventExecutor = this.executor;
        this.asyncExecutor = this.backgroundExecutor;
        this.threadExecutor = this.executor;
    }
}
