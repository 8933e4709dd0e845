/*
 * A continuation base that stores its context, taking it from the completion when none is given,
 * and tracks its intercepted continuation. releaseIntercepted acts only when interception produced
 * a different object. It waits while the dispatched continuation's reusable slot holds l_2.e_3,
 * then detaches any cancellable continuation found there, and finally sets intercepted to Tracker.
 */
package app.coroutine

import cancellation.CancellableContinuationImpl
import dispatch.DispatchedContinuation
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.l_2

abstract class InterceptedContinuation : BaseContinuation {
    @Transient
    @JvmField
    var intercepted: Continuation<Any?>? = null

    @JvmField
    val storedContext: CoroutineContext?

    constructor(continuation: Continuation<Any?>?, context: CoroutineContext?) : super(continuation) {
        this.storedContext = context
    }

    constructor(continuation: Continuation<Any?>?) : this(continuation, continuation?.context)

    /**
     * Throws if the instance was built with a null context and a null completion.
     */
    override val context: CoroutineContext
        get() = storedContext!!

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            // The context must contain a ContinuationInterceptor, and `!!` throws if it does not.
            context[ContinuationInterceptor]!!
            val dispatched = intercepted as DispatchedContinuation<*>
            var updater: AtomicReferenceFieldUpdater<DispatchedContinuation<*>, Any?>
            // Spin until a concurrent reuse of the cancellable continuation has finished
            do {
                updater = DispatchedContinuation.reusableContinuationUpdater
            } while (updater.get(dispatched) === l_2.e_3)
            val reusable = updater.get(dispatched)
            (reusable as? CancellableContinuationImpl<*>)?.detachChild()
        }
        this.intercepted = Tracker
    }
}
