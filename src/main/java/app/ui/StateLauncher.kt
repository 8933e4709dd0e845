package app.ui

import callbacks.TapCallback
import gestures.awaitEachGesture
import pointer.PointerInputScope

/** Pointer input block that hands every tap gesture to a [TapCallback] bound to [state]. */
class StateLauncher(val state: SectionState) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(bindingScope: PointerInputScope) {
        // One TapCallback is built each time this block runs and is shared by every gesture.
        val block = TapCallback(7, state)
        bindingScope.awaitEachGesture(MainThreadRunner(block))
    }
}
