/*
 * Index 0 sets state.e false and index 1 sets it true. Other indexes return (state.a and state.f)
 * or state.e.
 */
package app.ui2

class VisibilityToggleLambda(
    val state: b4_2,
    val index: Int,
) : () -> Any {

    override fun invoke(): Any =
        when (index) {
            0 -> {
                state.e.setValue(false)
                Unit
            }
            1 -> {
                state.e.setValue(true)
                Unit
            }
            else -> state.a && state.f.getValue() as Boolean || state.e.getValue() as Boolean
        }
}
