/*
 * Acts as a three-argument callback in one of two roles, chosen by kind. Kind 0 is a content block
 * that takes a ContainerScope, a composer and change flags; it gets a label by calling value and
 * forwards that label to LabeledItem. Any other kind handles a selection request of start, end and
 * a flag, and returns whether it pushed a new TextFieldValue to controller.
 */
package app.ui

import kotlin.jvm.internal.Lambda
import runtime.Composer
import runtime.ComposerImpl
import selection.TextSelectionManager
import text.OffsetMapping
import text.TextFieldValue
import textfield.HandleState
import textfield.TextFieldState
import textranges.textRangeOf
import ui.Modifier

class TextFieldAction(
    val value: Any?,
    val enabled: Boolean,
    val state: Any?,
    val field: Any?,
    val controller: Any?,
    val kind: Int,
) : Lambda<Any>(3), (Any?, Any?, Any?) -> Any {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any = when (kind) {
        0 -> {
            val container = first as ContainerScope
            val composer = second as Composer
            var materialized = third as Int
            // If neither bit in 0b110 is set, the flag for container is worked out here: 4 if the
            // composer reports that container changed, 2 if not.
            if (materialized and 6 == 0) {
                materialized = materialized or if ((composer as ComposerImpl).changed(container)) 4 else 2
            }
            // Skipping happens only when the masked bits equal 0x12, meaning bits 1 and 4 are set
            // and bit 0 is clear, and the composer is also skipping.
            if (materialized and 0x13 == 18 && (composer as ComposerImpl).skipping) {
                composer.skipToGroupEnd()
            } else {
                val label = (value as (Composer, Int) -> Any?)(composer, 0) as String
                // The shift and mask keep bits 1 to 3 of materialized and move them to bits 7 to
                // 9; for example, materialized 4 becomes 256.
                LabeledItem(label, enabled, container, state as Modifier, field as Function3<*, *, *, *>, controller as () -> Unit, composer, materialized shl 6 and 0x380, 0)
            }
            Unit
        }
        else -> {
            val newStart = first as Int
            val newEnd = second as Int
            val isOriginalOrder = third as Boolean
            val start = if (isOriginalOrder) newStart else (value as OffsetMapping).transformedToOriginal(newStart)
            val end = if (isOriginalOrder) newEnd else (value as OffsetMapping).transformedToOriginal(newEnd)
            var changed = false
            if (enabled) {
                val current = state as TextFieldValue
                val currentSelection = current.selection
                if (start != currentSelection.start || end != currentSelection.end) {
                    val min = kotlin.math.min(start, end)
                    val max = kotlin.math.max(start, end)
                    // Example with a text length of 5: (3, 1) gives min 1 and max 3, so the range
                    // 3..1 is applied with its order kept; (2, 7) fails this check, so nothing is
                    // applied and false is returned.
                    if (min >= 0 && max <= current.annotatedString.length) {
                        if (!isOriginalOrder && start != end) {
                            (field as TextSelectionManager).enterSelectionMode(true)
                        } else {
                            (field as TextSelectionManager).setShowFloatingToolbar(false)
                            field.setHandleState(HandleState.None)
                        }
                        val newSelection = TextFieldValue(current.annotatedString, textRangeOf(start, end), null)
                        (controller as TextFieldState).onValueChange(newSelection)
                        changed = true
                    } else {
                        (field as TextSelectionManager).setShowFloatingToolbar(false)
                        field.setHandleState(HandleState.None)
                    }
                }
            }
            changed
        }
    }
}
