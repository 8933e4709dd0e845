/*
 * Maps a value through a transition. Kind 0 tells whether the argument differs from the target
 * state, kind 1 returns ComposeMarker(state, 0), and other kinds return ComposeMarker(state, 1).
 */
package app.animation

import motion.ComposeMarker
import motion.Transition
import kotlin.jvm.internal.Lambda

class StateSelector(
    val state: Transition<*>,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val state = state
        val kind = kind
        return when (kind) {
            0 -> p1 != state.targetState
            1 -> when (kind) {
                1 -> ComposeMarker(state, 0)
                else -> ComposeMarker(state, 1)
            }
            else -> when (kind) {
                1 -> ComposeMarker(state, 0)
                else -> ComposeMarker(state, 1)
            }
        }
    }
}
