/*
 * Supplies a count on demand. Variant 0 returns the Int stored at index 2 of values, and any other
 * variant returns the size of the list.
 */
package text

import kotlin.jvm.internal.Lambda

internal class ItemCountSupplier(
    private val variant: Int,
    private val values: List<Any?>,
) : Lambda<Any?>(0), () -> Any? {
    fun getValue(): Int {
        return when (variant) {
            0 -> values[2] as Int
            else -> values.size
        }
    }

    override fun invoke(): Any? {
        return when (variant) {
            0 -> getValue()
            else -> getValue()
        }
    }
}
