/*
 * Coordinates handing a Surface from its provider to the camera through linked futures. The
 * constructor creates each future with a resolver that stores its completer in an AtomicReference,
 * reads that completer back at once and attaches listeners run on the tracker's executor; a
 * SurfaceOutput wrapping this request gives the camera side the surface future. provideSurface
 * completes or reports that future, markSurfaceUnavailable fails it, and setResultListener sets
 * where results go.
 */
package camera;

import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface$SurfaceUnavailableException;

import callbacks.PairTask;
import callbacks.TripleTask;

import cameraconfig.CameraHandle;
import cameraconfig.StreamDefaults;

import checks.Conditions;

import app.database.ScopedCollector;

import app.camera.MultiCallbackDelegate;

import completion.CompleterFuture;
import completion.ResultCompleter;

import concurrent.FutureSupport;

import consumers.PriceConsumer;

import executors.CallbackExecutor;

import futures.ListenableResult;

import futureutil.CallbackListener;

import processing.StateCallback;

import runtime.Tracker;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class SurfaceRequest
{
    public static final int INITIAL_FLAGS;
    public final Size cameraSpec;
    public final CameraHandle cameraSpec1;
    public final ResultCompleter requestCompleter;
    public final CompleterFuture requestFuture;
    public ImageConsumer resultListener;
    public final CompleterFuture surfaceFuture;
    public final ResultCompleter surfaceCompleter;
    public final SurfaceOutput executorFactory;
    public final ResultCompleter completer;
    /**
     * Held while setResultListener writes the listener fields and reads pendingResult.
     */
    public final Object lock;
    public Executor listenerExecutor;
    public MealTutorialFragment pendingResult;

    static {
        INITIAL_FLAGS = 0;
        final Range range = StreamDefaults.DEFAULT_RANGE;
    }

    public SurfaceRequest(final Size cameraSpec, final CameraHandle cameraSpec2, final StateCallback stateCallback) {
        this.lock = new Object();
        this.cameraSpec = cameraSpec;
        this.cameraSpec1 = cameraSpec2;
        // The label, such as SurfaceRequest[size: 1920x1080, id: 12345], is passed to each
        // resolver to identify this request.
        final StringBuilder sb = new StringBuilder("SurfaceRequest[size: ");
        sb.append(cameraSpec);
        sb.append(", id: ");
        sb.append(this.hashCode());
        sb.append("]");
        final String string = sb.toString();
        final AtomicReference provider = new AtomicReference(null);
        final CompleterFuture completionFuture = FutureSupport.fromResolver(new CompleterResolver(provider, string, 0));
        // getClass() throws NullPointerException if the resolver did not store its completer while
        // fromResolver ran, so construction fails at once instead of later.
        final ResultCompleter requestCompleter = (ResultCompleter)provider.get();
        requestCompleter.getClass();
        this.requestCompleter = requestCompleter;
        final AtomicReference provider2 = new AtomicReference(null);
        this.requestFuture = FutureSupport.fromResolver(new CompleterResolver(provider2, string, 1));
        // When requestFuture finishes, this task gets the request completer and the first
        // completion future.
        final TripleTask callback = new TripleTask(5, this, this.requestCompleter, completionFuture);
        final CallbackExecutor executor = Tracker.getExecutor();
        final CompleterFuture requestFuture = this.requestFuture;
        requestFuture.addListener(new CallbackListener(requestFuture, callback), executor);
        final ResultCompleter requestCompleter2 = (ResultCompleter)provider2.get();
        requestCompleter2.getClass();
        final AtomicReference provider3 = new AtomicReference(null);
        this.surfaceFuture = FutureSupport.fromResolver(new CompleterResolver(provider3, string, 2));
        final ResultCompleter surfaceCompleter = (ResultCompleter)provider3.get();
        surfaceCompleter.getClass();
        this.surfaceCompleter = surfaceCompleter;
        this.executorFactory = new SurfaceOutput(this, cameraSpec);
        final ListenableResult surfaceFuture2 = this.executorFactory.getSurfaceFuture();
        // The surface future's listener ties it to the output's own future and the second request
        // completer.
        final ScopedCollector collector = new ScopedCollector(this, surfaceFuture2, requestCompleter2, string);
        final CallbackExecutor executor2 = Tracker.getExecutor();
        final CompleterFuture surfaceFuture = this.surfaceFuture;
        surfaceFuture.addListener(new CallbackListener(surfaceFuture, collector), executor2);
        surfaceFuture2.addListener(new SurfaceFutureListener(this, 0), Tracker.getExecutor());
        final CallbackExecutor executor3 = Tracker.getExecutor();
        final AtomicReference provider4 = new AtomicReference(null);
        // A last future, resolved through MultiCallbackDelegate, reports to stateCallback via
        // PairTask when it completes.
        final CompleterFuture completionFuture2 = FutureSupport.fromResolver(new MultiCallbackDelegate(this, 3, provider4));
        final PairTask stateTask = new PairTask(this, 3, stateCallback);
        completionFuture2.addListener(new CallbackListener(completionFuture2, stateTask), executor3);
        final ResultCompleter completer = (ResultCompleter)provider4.get();
        completer.getClass();
        this.completer = completer;
    }

    public final void provideSurface(final Surface surface, final Executor executor, final PriceConsumer imageConsumer) {
        // If set cannot complete the surface future and it is not cancelled, it must already be
        // done, so its earlier outcome decides: a value sends the consumer a task with code 0, a
        // failure code 1, and nothing more is registered.
        if (!this.surfaceCompleter.set(surface)) {
            final CompleterFuture surfaceFuture = this.surfaceFuture;
            if (!surfaceFuture.isCancelled()) {
                Conditions.check((String)null, surfaceFuture.isDone());
                try {
                    surfaceFuture.get();
                    executor.execute(new SurfaceResultTask(imageConsumer, surface, 0));
                    return;
                }
                catch (InterruptedException | ExecutionException ex) {
                    executor.execute(new SurfaceResultTask(imageConsumer, surface, 1));
                    return;
                }
            }
        }
        // Reached after a successful set or on a cancelled future: the consumer's task then waits
        // on requestFuture and runs on the caller's executor.
        final TripleTask callback = new TripleTask(6, this, imageConsumer, surface);
        final CompleterFuture requestFuture = this.requestFuture;
        requestFuture.addListener(new CallbackListener(requestFuture, callback), executor);
    }

    public final void setResultListener(final Executor listenerExecutor, final ImageConsumer resultListener) {
        MealTutorialFragment pendingResult;
        // Fields are swapped under the lock, but dispatch happens outside it so listener code
        // never runs while the lock is held.
        synchronized (this.lock) {
            this.resultListener = resultListener;
            this.listenerExecutor = listenerExecutor;
            pendingResult = this.pendingResult;
        }
        // A pendingResult already stored goes to the new listener through its executor right away.
        if (pendingResult != null) {
            listenerExecutor.execute(new InfoDispatchTask(resultListener, pendingResult, 0));
        }
    }

    public final void markSurfaceUnavailable() {
        final DeferrableSurface$SurfaceUnavailableException ex = new DeferrableSurface$SurfaceUnavailableException();
        // Failing the surface future runs its listeners with the failure; a later provideSurface
        // finds it done, so its consumer gets the failure task.
        this.surfaceCompleter.setException(ex);
    }
}
