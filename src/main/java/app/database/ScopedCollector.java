package app.database;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import app.access.AccessChecks;
import app.async.ResultSetter;
import app.callbacks.ResultListener;
import camera.ImageAccessException;
import app.channels.ClosedResult;
import app.channels.FailedResult;
import app.channels.ItemChannel;
import app.checks.Checks;
import app.collections.CompactLongMap;
import app.collections.CompactMap;
import app.context.ContextKeys;
import app.dao.EntityAdapter;
import app.dao.QueryAdapter;
import app.dao.RowAdapter;
import app.events.ScopeListener;
import app.feature.ui.ResultForwarding;
import app.format.MessageText;
import app.futures.ListenableResult;
import app.messages.MessageCallback;
import app.onboarding2.SwitchLambda;
import app.platform.DefaultContext;
import app.queue.QueueItem;
import app.queue.QueueTarget;
import app.queue.QueueWorker;
import app.rollout.RolloutEntry;
import app.rollout.VariantInfo;
import app.tasks.TaskHandle;
import app.tasks.TaskScope;
import app.text.Texts;
import app.ui.StringFormatter;
import app.ui.handlers.MultiLambda;
import app.util.Launcher;

import camera.d1_2;

import fi.telretix.shye.controllers.database_controller.ShyeDatabase;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.channels.ClosedSendChannelException;

/**
 * The four fields hold different types depending on the constructor, and each method casts them to
 * one constructor's types.
 */
public final class ScopedCollector implements ResultListener {
    public static ScopedCollector instance;
    public Object channel;
    public Object pending;
    public Object source;
    public Object target;

    public void close() {
        // Locks on source, which only kind 4 sets to a plain Object.
        synchronized ((Object) this.source) {
            StringFormatter.reset(this.channel);
        }
    }

    @Override
    public void onSurfaceAvailable(Object obj) {
        ResultForwarding.forward(true, (ListenableResult) this.source, (ResultSetter) this.target, DefaultContext.get());
    }

    @Override
    public void onComplete(Throwable throwable) {
        // Only cancellation is reported as a failure, with a message such as "upload cancelled.";
        // any other throwable, or none, completes the setter with null.
        if (throwable instanceof CancellationException) {
            Checks.verify(null, ((ResultSetter) this.target).fail(new ImageAccessException(MessageText.compose(new StringBuilder(), (String) this.channel, " cancelled."), throwable)));
            return;
        }
        ((ResultSetter) this.target).complete(null);
    }

    public RolloutEntry build() {
        String str;
        // Every missing property is collected before throwing, so one exception names them all,
        // e.g. "Missing required properties: parameterKey templateVersion".
        if (((VariantInfo) this.source) == null) {
            str = " rolloutVariant";
        } else {
            str = "";
        }
        if (((String) this.target) == null) {
            str = str.concat(" parameterKey");
        }
        if (((String) this.channel) == null) {
            str = Texts.concat(str, " parameterValue");
        }
        if (((Long) this.pending) == null) {
            str = Texts.concat(str, " templateVersion");
        }
        if (str.isEmpty()) {
            return new RolloutEntry((VariantInfo) this.source, (String) this.target, (String) this.channel, (Long) this.pending);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    // Queues the item and starts the worker when the first item arrives.
    public void send(QueueItem item) {
        try {
            // A closed channel rethrows its close cause, or ClosedSendChannelException when it
            // closed without one.
            Object result = ((ItemChannel) this.channel).offer(item);
            boolean closed = result instanceof ClosedResult;
            Throwable cause = null;
            if (closed) {
                ClosedResult closedResult = closed ? (ClosedResult) result : null;
                if (closedResult != null) {
                    cause = closedResult.cause;
                }
                throw cause == null ? new ClosedSendChannelException("Channel was closed normally") : cause;
            }
            if (result instanceof FailedResult) {
                throw new IllegalStateException("Check failed.");
            }
            // getAndIncrement returns the old count, so only the send that moves pending from 0 to
            // 1 launches a worker.
            if (((AtomicInteger) this.pending).getAndIncrement() == 0) {
                Launcher.launch((TaskScope) this.source, null, 0, new QueueWorker(this, null), 3);
            }
        } catch (Throwable throwable) {
            // The original throwable, checked or not, propagates unwrapped.
            throw rethrow(throwable);
        }
    }

    public ScopedCollector(TaskScope scope, ScopeListener listener, QueueTarget target) {
        SwitchLambda dataStoreErrorHandler = SwitchLambda.dataStoreErrorHandler;
        com.google.android.gms.internal.play_billing.c_2.j("scope", scope);
        this.source = scope;
        this.target = target;
        this.channel = AccessChecks.createChannel(Integer.MAX_VALUE, null, 6);
        this.pending = new AtomicInteger(0);
        // The completion callback is registered only when the scope's context holds a handle.
        TaskHandle handle = (TaskHandle) ((TaskScope) this.source).context().get(ContextKeys.handleKey);
        if (handle != null) {
            handle.onDone(new MultiLambda(17, listener, this, dataStoreErrorHandler));
        }
    }

    /**
     * The description kept in channel becomes the prefix of the cancellation message.
     */
    public ScopedCollector(d1_2 request, ListenableResult result, ResultSetter setter, String description) {
        this.pending = request;
        this.source = result;
        this.target = setter;
        this.channel = description;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so nothing is converted, and the RuntimeException return
        // type lets callers write "throw rethrow(t)".
        throw (T) throwable;
    }

    // Kind 4 sets up a main-thread handler, kind 5 leaves every field unset.
    public ScopedCollector(int kind) {
        if (kind != 4) {
            if (kind != 5) {
                this.source = new CompactMap();
                this.target = new SparseArray();
                this.channel = new CompactLongMap();
                this.pending = new CompactMap();
                return;
            }
            return;
        }
        this.source = new Object();
        this.target = new Handler(Looper.getMainLooper(), new MessageCallback(1, this));
    }

    public ScopedCollector(ShyeDatabase database) {
        this.source = database;
        this.target = new EntityAdapter(this, database, 8);
        this.channel = new RowAdapter(this, database, 2);
        this.pending = new QueryAdapter(this, database, 1);
    }
}
