/*
 * Coroutine body that passes a stored user id to the analytics tracker core.
 */
package analytics.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import trackercore.TrackerCore;

/**
 * Coroutine body launched by AmplitudeHelper.initialize: gives the analytics client the app's
 * stored user id.
 */
public final class SessionStartCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final TrackerCore core;
    public final String userId;

    public SessionStartCoroutine(TrackerCore core, String userId, Continuation<? super Unit> completion) {
        this.core = core;
        this.userId = userId;
    }

    /**
     * It does the work in one step without suspending.
     */
    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        core.setUserId(userId);
        // Returning Unit.INSTANCE right away completes the coroutine as soon as the id is set.
        return Unit.INSTANCE;
    }
}
