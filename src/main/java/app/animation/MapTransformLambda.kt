/*
 * A one-argument function whose behaviour is chosen by kind. Kind 0 returns a Boolean that says
 * whether the argument equals the captured value. Other kinds take a Destination, copy its
 * arguments into a map and build a route from the captured value and a separate override map.
 */
package app.animation

import collections.mapCapacity
import common.routeOf
import composition.checkValue
import navigation.Destination
import kotlin.jvm.internal.Lambda

class MapTransformLambda(val kind: Int, val captured: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val captured = captured
        return when (kind) {
            0 -> {
                p1 == captured
            }
            else -> {
                val startDestination = p1 as Destination
                val destinationMap = startDestination.arguments.toMap()
                // The override map is presized with mapCapacity for as many entries as the
                // destination has arguments.
                val overrideMap = LinkedHashMap<Any?, Any?>(mapCapacity(destinationMap.size))
                val iterator = destinationMap.entries.iterator()
                // Any argument entry makes the mapping fail
                if (iterator.hasNext()) {
                    val entry = iterator.next()
                    entry.key
                    checkValue(entry.value)
                    throw NullPointerException()
                }
                routeOf(captured, overrideMap)
            }
        }
    }
}
