/*
 * Holds thirteen values and, when invoked with a composer, forwards them to one of two ni.s_2
 * functions chosen by kind. Both calls get the same argument list in the same order. Only
 * changedFlags is adjusted: its lowest bit is set and the result goes through k0_2.g. defaultFlags
 * is passed as is.
 */
package app.ui2

class ComposableDispatchLambda(
    val action: () -> Any?,
    val modifier: f2.n_2,
    val expanded: Boolean,
    val colors: m2.q0_2,
    val contentPadding: h_2,
    val interactionSource: m_2,
    val shapeState: z0.y_2,
    val textState: e1.f0_2,
    val indication: d1.m_2,
    val content: Function3<*, *, *, *>,
    val changedFlags: Int,
    val defaultFlags: Int,
    val kind: Int,
) : (t1.k_2, Int) -> Unit {

    /**
     * invoke only delegates, so calling renderLayout directly gives the same result.
     */
    override fun invoke(composer: t1.k_2, changed: Int) {
        renderLayout(composer, changed)
    }

    fun renderLayout(composer: t1.k_2, changed: Int) {
        // Kind 0 selects ni.s_2.a. Every other value, negatives included, falls to ni.s_2.c, so a
        // third renderer would need its own branch before else.
        when (kind) {
            0 ->
                ni.s_2.a(
                    action,
                    modifier,
                    expanded,
                    colors,
                    contentPadding,
                    interactionSource,
                    shapeState,
                    textState,
                    indication,
                    content,
                    composer,
                    com.google.android.gms.internal.play_billing.k0_2.g(changedFlags or 1),
                    defaultFlags,
                )
            else ->
                ni.s_2.c(
                    action,
                    modifier,
                    expanded,
                    colors,
                    contentPadding,
                    interactionSource,
                    shapeState,
                    textState,
                    indication,
                    content,
                    composer,
                    com.google.android.gms.internal.play_billing.k0_2.g(changedFlags or 1),
                    defaultFlags,
                )
        }
    }
}
