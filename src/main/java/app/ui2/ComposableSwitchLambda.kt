/*
 * Composable function object whose two public constructors take the same values in different
 * orders and fix kind. The one starting with a modifier sets 1, and the one starting with state
 * sets 0. On invoke, kind 0 calls v3_2.g and any other kind calls v3_2.o, with identical index,
 * itemState, state, composer and modifier.
 */
package app.ui2

class ComposableSwitchLambda private constructor(
    val kind: Int,
    val modifier: f2.n_2,
    val index: Int,
    val state: b4_2,
    val flags: Int,
    val itemState: w2_2,
    val changedFlags: Int,
) : (t1.k_2, Int) -> Unit {

    constructor(
        modifier: f2.n_2,
        index: Int,
        state: b4_2,
        flags: Int,
        itemState: w2_2,
        changedFlags: Int,
    ) : this(1, modifier, index, state, flags, itemState, changedFlags)

    constructor(
        state: b4_2,
        modifier: f2.n_2,
        itemState: w2_2,
        index: Int,
        flags: Int,
        changedFlags: Int,
    ) : this(0, modifier, index, state, flags, itemState, changedFlags)

    override fun invoke(composer: t1.k_2, changed: Int) {
        renderSection(composer, changed)
    }

    fun renderSection(composer: t1.k_2, changed: Int) {
        when (kind) {
            // Kind 0 sets the lowest bit on flags and passes changedFlags raw. The other branch
            // does the reverse, so which word is adjusted depends on the target.
            0 -> v3_2.g(
                index,
                com.google.android.gms.internal.play_billing.k0_2.g(flags or 1),
                changedFlags,
                itemState,
                state,
                composer,
                modifier,
            )
            else -> v3_2.o(
                index,
                flags,
                com.google.android.gms.internal.play_billing.k0_2.g(changedFlags or 1),
                itemState,
                state,
                composer,
                modifier,
            )
        }
    }
}
