/*
 * Returns its single argument unchanged, as a shared Function1 instance.
 */
package app.animation

import kotlin.jvm.internal.Lambda

object IdentityFunction : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return p1
    }
}
