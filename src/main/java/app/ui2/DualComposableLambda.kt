/*
 * Composable function object with six untyped slots whose kind decides their use. Kind 0 casts
 * them for v3_2.f. Any other kind treats owner as a b2.b_2 and passes the rest uncast to its a.
 */
package app.ui2

class DualComposableLambda(
    val owner: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val changedFlags: Int,
    val kind: Int,
) : (t1.k_2, Int) -> Unit {

    override fun invoke(composer: t1.k_2, changed: Int) {
        renderContent(composer, changed)
    }

    fun renderContent(composer: t1.k_2, changed: Int) {
        // Kind 0 sets the lowest bit before k0_2.g, while the other branch sets it on k0_2.g's
        // result, so the same changedFlags can yield different values.
        when (kind) {
            0 ->
                v3_2.f(
                    owner as f2.n_2,
                    first as b4_2,
                    second as w2_2,
                    third as b3.k0_2,
                    fourth as m2.q0_2,
                    fifth as m2.q0_2,
                    composer,
                    com.google.android.gms.internal.play_billing.k0_2.g(changedFlags or 1),
                )
            else ->
                (owner as b2.b_2).a(
                    first,
                    second,
                    third,
                    fourth,
                    fifth,
                    composer,
                    com.google.android.gms.internal.play_billing.k0_2.g(changedFlags) or 1,
                )
        }
    }
}
