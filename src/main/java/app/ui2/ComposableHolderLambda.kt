/*
 * Composable function object that forwards duration, style and content to c7.h0_2.h, passing flags
 * through k0_2.g with its lowest bit set.
 */
package app.ui2

class ComposableHolderLambda(
    val duration: Long,
    val style: l3.h0_2,
    val content: (t1.k_2, Int) -> Unit,
    val flags: Int,
) : (t1.k_2, Int) -> Unit {

    override fun invoke(composer: t1.k_2, changed: Int) {
        c7.h0_2.h(
            duration,
            style,
            content,
            composer,
            com.google.android.gms.internal.play_billing.k0_2.g(flags or 1),
        )
    }
}
