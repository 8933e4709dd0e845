/*
 * Holds a modifier, eight composable slots, a Function3 content block, enabled, elevation and
 * colors, and replays them into o2_2.b when invoked.
 */
package app.ui2

class ComposableRowLambda(
    val modifier: f2.n_2,
    val leadingContent: (t1.k_2, Int) -> Unit,
    val trailingContent: (t1.k_2, Int) -> Unit,
    val content: Function3<*, *, *, *>,
    val titleSlot: (t1.k_2, Int) -> Unit,
    val subtitleSlot: (t1.k_2, Int) -> Unit,
    val actionSlot: (t1.k_2, Int) -> Unit,
    val iconSlot: (t1.k_2, Int) -> Unit,
    val enabled: Boolean,
    val elevation: Float,
    val containerSlot: (t1.k_2, Int) -> Unit,
    val overlaySlot: (t1.k_2, Int) -> Unit,
    val colors: e1.f0_2,
    val changedFlags: Int,
    val defaultFlags: Int,
) : (t1.k_2, Int) -> Unit {

    override fun invoke(composer: t1.k_2, changed: Int) {
        // Both flag words go through k0_2.g, but only changedFlags gets its lowest bit set first.
        // The eight same-typed slots match o2_2.b purely by position, so reordering them compiles
        // and silently moves content.
        o2_2.b(
            modifier,
            leadingContent,
            trailingContent,
            content,
            titleSlot,
            subtitleSlot,
            actionSlot,
            iconSlot,
            enabled,
            elevation,
            containerSlot,
            overlaySlot,
            colors,
            composer,
            com.google.android.gms.internal.play_billing.k0_2.g(changedFlags or 1),
            com.google.android.gms.internal.play_billing.k0_2.g(defaultFlags),
        )
    }
}
