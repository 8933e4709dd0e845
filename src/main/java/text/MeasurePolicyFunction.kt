/*
 * Three-argument measure function. It takes a width, a height and a placement callback, widens the
 * width by centerMargin and the height by roomsToRender, passes each through q_2 with the packed
 * constraints, and forwards the results to k on itemContentFactory.
 */
package text

import e0.q_2
import app.onboarding.u_2
import kotlin.jvm.internal.Lambda

class MeasurePolicyFunction(
    private val itemContentFactory: f1.t_2,
    private val constraints: Long,
    private val centerMargin: Int,
    private val roomsToRender: Int
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val width = (p1 as Number).toInt()
        val height = (p2 as Number).toInt()
        val placement = p3 as (Any?) -> Any?
        val constrainedWidth = q_2.G(width + centerMargin, constraints)
        val constrainedHeight = q_2.F(height + roomsToRender, constraints)
        val alignmentLines = sg.t_2.a
        // itemContentFactory must also be a u_2, or this cast throws ClassCastException.
        return (itemContentFactory as u_2).k(constrainedWidth, constrainedHeight, alignmentLines, placement)
    }
}
