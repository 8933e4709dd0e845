/*
 * Supplies one value read from a single State, choosing by kind: an item provider returned by a
 * stored function, a boolean, a packed offset, or a filtered list of back stack entries.
 */
package app.onboarding

import app.core2.State
import app.geometry.PackedOffset
import app.navigation.BackStackEntry
import app.selection.SelectionHandles
import kotlin.jvm.internal.Lambda

// State-backed providers selected by [kind].
class StateProviderLambda(
    val state: State<*>,
    val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    fun offsetValue(): Long {
        return when (kind) {
            2 -> (state.value as PackedOffset).packedValue
            else -> {
                val handleSpec = SelectionHandles.defaultSpec
                (state.value as PackedOffset).packedValue
            }
        }
    }

    override fun invoke(): Any? {
        // Every call reads state.value again, so each result reflects the state's latest value.
        return when (kind) {
            0 -> (state.value as Function0<*>).invoke() as ItemProvider
            1 -> state.value as Boolean
            2 -> PackedOffset(offsetValue())
            3 -> PackedOffset(offsetValue())
            else -> {
                val entries = state.value as List<*>
                val filtered = ArrayList<Any?>()
                // Keep only back stack entries handled by the composable navigator
                for (element in entries) {
                    // Matching entries keep their original order; an element that is not a
                    // BackStackEntry makes the cast throw.
                    if ((element as BackStackEntry).destination.navigatorName == "composable") {
                        filtered.add(element)
                    }
                }
                filtered
            }
        }
    }
}
