/*
 * Stores the very first emitted value in the shared result reference and throws AbortFlowException
 * at once, so collection ends after one value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class FirstValueCollector(
    val result: Ref.ObjectRef<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        result.element = value
        throw AbortFlowException(this)
    }

}
