/*
 * Suspend receiver lambda that hands o a SuspendInvokeAction wrapping action.
 */
package app.ui2

import camera.o

class CollectSuspendLambda(
    val action: () -> Unit,
) : suspend y2.u_2.() -> Unit {

    override suspend fun y2.u_2.invoke() {
        o(SuspendInvokeAction(action))
    }
}
