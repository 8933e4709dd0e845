/*
 * Suspend receiver lambda calling c and e with y2.k_2.Initial, running onComplete when e returns
 * non-null.
 */
package app.ui2

import b1.c
import b1.e

public class SuspendInvokeAction(
    val onComplete: () -> Unit,
) : suspend y2.c0_2.() -> Unit {

    override suspend fun y2.c0_2.invoke() {
        c(pass = y2.k_2.Initial)
        e(y2.k_2.Initial)?.let {
            onComplete()
        }
    }
}
