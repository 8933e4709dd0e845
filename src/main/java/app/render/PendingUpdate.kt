/*
 * Defers a Renderer.applyUpdate call: when invoked, it finds the next node of the provider's kind
 * in the scope and passes it on with the captured id, options and flags.
 */
package app.render

import columns.ColumnUtils
import kotlin.jvm.internal.Lambda
import modifier.ModifierScope

class PendingUpdate(
    private val owner: Renderer,
    private val scope: ModifierScope,
    private val provider: PropertyProvider,
    private val id: Long,
    private val options: RenderOptions,
    private val animated: Boolean,
    private val enabled: Boolean
) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke() {
        // The cast throws ClassCastException before applyUpdate runs if provider is not a
        // ValueProvider.
        val _launch = (provider as ValueProvider).kindMask()
        owner.applyUpdate(
            ColumnUtils.nextOfKind(scope, _launch),
            provider,
            id,
            options,
            animated,
            enabled
        )
    }
}
