/*
 * Defers a layout change on a Renderer until the lambda is invoked. The constructor only captures
 * the arguments. On invocation the target node is looked up in the scope by the provider's kind
 * mask, so the lookup sees the scope as it is at call time, not at construction. Mode 0 goes to
 * applyLayoutChange and any other mode to applyLayoutChangeAnimated, with the same arguments.
 */
package app.render

import columns.ColumnUtils
import kotlin.jvm.internal.Lambda
import modifier.ModifierScope

class PendingAction(
    private val target: Renderer,
    private val scope: ModifierScope,
    private val provider: PropertyProvider,
    private val id: Long,
    private val options: RenderOptions,
    private val clip: Boolean,
    private val enabled: Boolean,
    private val ratio: Float,
    private val mode: Int
) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke() {
        perform()
    }

    private fun perform() {
        val target = target
        val scope = scope
        val provider = provider
        val id = id
        val options = options
        val clip = clip
        val enabled = enabled
        val ratio = ratio
        // Both branches cast provider to ValueProvider, so any other provider type throws
        // ClassCastException before a change is applied.
        when (mode) {
            0 -> target.applyLayoutChange(
                ColumnUtils.nextOfKind(
                    scope,
                    (provider as ValueProvider).kindMask()
                ),
                provider,
                id,
                options,
                clip,
                enabled,
                ratio
            )

            else -> target.applyLayoutChangeAnimated(
                ColumnUtils.nextOfKind(
                    scope,
                    (provider as ValueProvider).kindMask()
                ),
                provider,
                id,
                options,
                clip,
                enabled,
                ratio
            )
        }
    }
}
