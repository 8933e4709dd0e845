/*
 * Computes a popup's window position from the anchor's top-left corner plus a fixed offset, and
 * passes each axis, with the popup and window extents, to l_2.c.
 */
package app.ui

import kotlin.jvm.internal.l_2
import positions.intOffsetOf
import unit.IntOffset
import unit.IntRect
import unit.IntSize
import unit.LayoutDirection
import window.PopupPositionProvider

/** Places the popup at the anchor's top-left corner shifted by [offset]. */
class BoundsOffset(val offset: IntOffset) : PopupPositionProvider {
    override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize): IntOffset {
        val x = anchorBounds.left + offset.x
        val y = offset.y + anchorBounds.top
        // The horizontal call gets true only in left-to-right layouts, while the vertical call
        // always gets true.
        return intOffsetOf(
            l_2.c(x, popupContentSize.width, windowSize.width, layoutDirection == LayoutDirection.Ltr),
            l_2.c(y, popupContentSize.height, windowSize.height, true),
        )
    }
}
