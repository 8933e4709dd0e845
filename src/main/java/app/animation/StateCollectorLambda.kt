/*
 * A suspending lambda that runs in a produce-state scope. On its first resume it builds a snapshot
 * flow from a TransitionLambda over the transition and collects it with a kind-0
 * SuspendingCollector, which writes results into the scope. label drives the state machine: 0
 * starts the collection, 1 finishes after a suspended collect resumes, and any other label throws.
 */
package app.animation

import app.coroutine.ArityLambda
import flowbuilder.FlowWrapper
import motion.Transition
import runtime.ProduceStateScope
import runtime.SnapshotFlowBlock
import runtime.State
import shared.throwOnFailure
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class StateCollectorLambda(
    val scope2: Transition<*>,
    val state: State<*>,
    completion: Continuation<Any?>?
) : ArityLambda(2, completion), Function2<Any?, Any?, Any?> {
    var receiver: Any? = null
    var label = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each call creates a fresh instance bound to the scope as its receiver and starts it
        // right away.
        return (create(p1 as ProduceStateScope<*>, p2 as Continuation<Any?>?) as StateCollectorLambda).invokeSuspend(Unit)
    }

    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?> {
        val i = StateCollectorLambda(scope2, state, completion)
        i.receiver = value
        return i
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspendFlag = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                throwOnFailure(result)
                val scope = receiver as ProduceStateScope<*>
                val transition = scope2
                val s = FlowWrapper(SnapshotFlowBlock(TransitionLambda(transition, 0), null))
                val collector = SuspendingCollector(0, scope, transition, state)
                label = 1
                // label is set to 1 before collecting, so a resume after suspension lands in the
                // finishing branch.
                if (s.collect(collector, this) === suspendFlag) {
                    return suspendFlag
                }
            }
            1 -> {
                throwOnFailure(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
