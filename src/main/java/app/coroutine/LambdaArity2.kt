/*
 * A base for two-argument coroutine lambdas, with arity fixed at 2. toString gives the lambda form
 * when there is no completion, and otherwise the continuation's text.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class LambdaArity2(completion: Continuation<Any?>?) : LambdaBase(completion), FunctionBase<Any?> {
    final override val arity: Int = 2

    final override fun toString(): String {
        return if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
    }
}
