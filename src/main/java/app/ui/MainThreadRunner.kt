package app.ui

import common.awaitFirstDown
import geometry.Offset
import pointer.AwaitPointerEventScope
import pointer.PointerEventPass
import taps.waitForUpOrCancellation

/**
 * Consumes the first down of a gesture, reports its position to [block],
 * then consumes the matching up if the gesture was not cancelled.
 */
class MainThreadRunner(val block: (Offset) -> Unit) : suspend (AwaitPointerEventScope) -> Unit {
    override suspend operator fun invoke(scope: AwaitPointerEventScope) {
        val down = scope.awaitFirstDown()
        down.consume()
        block(down.position)
        // This is null when the gesture is cancelled. block has already run by then, so a
        // cancelled tap is still reported.
        val up = scope.waitForUpOrCancellation(PointerEventPass.Main)
        up?.consume()
    }
}
