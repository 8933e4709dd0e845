/*
 * Saves the first emitted value the predicate accepts into the shared holder, then throws
 * AbortFlowException to stop collection; rejected values are ignored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class FirstMatchCollector(
    val upstream: suspend (Any?) -> Boolean,
    val holder: Ref.ObjectRef<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (upstream.invoke(value)) {
            holder.element = value
            throw AbortFlowException(this)
        }
    }

}
