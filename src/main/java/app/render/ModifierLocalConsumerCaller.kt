/*
 * Zero-argument action that passes the owner's element, cast to ModifierLocalConsumer, to
 * ConsumerChecks.throwUnsupported.
 */
package app.render

import kotlin.jvm.internal.Lambda
import modifier.ModifierLocalConsumer
import support.ConsumerChecks

class ModifierLocalConsumerCaller(
    private val owner: ShareConfig
) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke() {
        // never returns
        ConsumerChecks.throwUnsupported(owner.element as ModifierLocalConsumer)
    }
}
