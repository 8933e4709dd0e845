/*
 * A FlowCollector whose emit does one of four jobs chosen by kind, with three untyped slots whose
 * meaning depends on the kind. Kind 0 writes into a produce-state scope whether a validator held
 * in a State accepts the transition's current and target states. Kind 1 records back-event
 * progress, kind 2 drops values whose key matches the previous one, and other kinds pass the value
 * to withContextUndispatched.
 */
package app.animation

import backhandling.BackEvent
import coroutinecontext.scopeOf
import coroutinecontext.withContextUndispatched
import emission.FlowJob
import flow.DistinctFlow
import app.flow.FlowCollector
import motion.Transition
import runtime.MutableFloatState
import runtime.MutableState
import runtime.ProduceStateScope
import runtime.SnapshotMutableFloatState
import runtime.State
import shared.FlowSymbols
import stack.entriesOf
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
class SuspendingCollector : FlowCollector<Any?> {
    val kind: Int
    val tertiary: Any?
    val primary: Any?
    val secondary: Any?

    constructor(kind: Int, tertiary: Any?, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Puts the tracker in secondary, primaryState in tertiary and the float state in primary, all
     * under kind 1.
     */
    constructor(tracker: State<*>, primaryState: MutableState<Any?>, state: MutableFloatState) : this(
        1,
        primaryState,
        state,
        tracker
    )

    constructor(flow: FlowCollector<Any?>, scope: CoroutineContext) : this(3, scope, scopeOf(scope), FlowJob(flow, null))

    override suspend fun emit(value: Any?) {
        val primary = primary
        val secondary = secondary
        val tertiary = tertiary
        when (kind) {
            0 -> {
                val validation = value as Boolean
                val validatorState = tertiary as ProduceStateScope<Any?>
                // An emitted false skips the validator and writes false.
                val result = if (validation) {
                    val validator = (secondary as State<*>).value as Function2<Any?, Any?, Any?>
                    val transition = primary as Transition<*>
                    validator.invoke(transition.currentState, transition.targetState) as Boolean
                } else false
                validatorState.value = result
            }
            1 -> {
                val newState = value as BackEvent
                // A back event takes effect only when entriesOf reports more than one entry. It
                // then sets the flag state to true and copies the event's progress into the float
                // state.
                if (entriesOf(secondary as State<*>).size > 1) {
                    (tertiary as MutableState<Any?>).value = true
                    (primary as SnapshotMutableFloatState).floatValue = newState.progress
                }
            }
            2 -> {
                // Forward the value only when its key differs from the previous one
                val distinct = tertiary as DistinctFlow
                val key = distinct.keySelector.invoke(value)
                val previous = primary as Ref.ObjectRef<Any?>
                val previousKey = previous.element
                // FlowSymbols.NULL means no key has been seen, so the first value always passes.
                // The stored key is updated before the value is emitted downstream.
                if (previousKey === FlowSymbols.NULL || !distinct.areEquivalent.invoke(previousKey, key)) {
                    previous.element = key
                    (secondary as FlowCollector<Any?>).emit(value)
                }
            }
            else -> {
                withContextUndispatched(tertiary as CoroutineContext, value, primary, secondary as Function2<Any?, Any?, Any?>)
            }
        }
    }
}
