/*
 * One-argument function that turns an integer into a k_2. It calls x_2.u with that integer, all
 * the captured fields, and the layoutDirection read from measurable viewed as a u_2. Both variant
 * branches make the identical call, so variant never changes the result.
 */
package text

import app.onboarding.t_2
import app.onboarding.u_2
import text.a0_2
import text.k_2
import kotlin.jvm.internal.Lambda
import oh.x_2

internal class TextLayoutFunction(
    private val measurable: t_2,
    private val constraints: Long,
    private val density: a0_2,
    private val start: Long,
    private val text: b1.u0_2,
    private val style: f2.a_2,
    private val fontFamilyResolver: f2.b_2,
    private val overflow: Boolean,
    private val softWrap: Int,
    private val variant: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * i is passed as the second argument of x_2.u. measurable must also implement u_2, or the cast
     * throws ClassCastException.
     */
    fun getLayoutResult(i: Int): k_2 {
        return when (variant) {
            0 -> x_2.u(
                measurable,
                i,
                constraints,
                density,
                start,
                text,
                style,
                fontFamilyResolver,
                (measurable as u_2).layoutDirection,
                overflow,
                softWrap
            )
            else -> x_2.u(
                measurable,
                i,
                constraints,
                density,
                start,
                text,
                style,
                fontFamilyResolver,
                (measurable as u_2).layoutDirection,
                overflow,
                softWrap
            )
        }
    }

    /**
     * Accepts any Number and truncates it with toInt, so 3.7 becomes 3. A non-Number argument
     * throws ClassCastException.
     */
    override fun invoke(p0: Any?): Any? {
        return when (variant) {
            0 -> getLayoutResult((p0 as Number).toInt())
            else -> getLayoutResult((p0 as Number).toInt())
        }
    }
}
