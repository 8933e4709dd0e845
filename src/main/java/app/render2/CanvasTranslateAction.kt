/*
 * Acts as a one-argument callback whose behaviour depends on kind: kind 0 marks the owner dirty
 * and fires its invalidate callback, and any other kind draws the owner's root into the given draw
 * scope using the owner's scale factors.
 */
package app.render2

import kotlin.jvm.internal.Lambda
import o2.g_2

class CanvasTranslateAction(
    val owner: RenderTarget,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(target: Any?) {
        when (this.kind) {
            0 -> {
                target as DrawNode
                owner.isDirty = true
                owner.onInvalidate.invoke()
            }
            else -> {
                val drawScope = target as g_2
                val root = owner.root
                val scaleX = owner.scaleX
                val scaleY = owner.scaleY
                val drawContext = drawScope.y()

                // Read before any change so the finally block can put it back even when root.draw
                // throws.
                val previousSize = drawContext.e()
                drawContext.a().n()
                try {
                    // Receives the owner's scaleX and scaleY, which are read before the save so
                    // both apply to the whole root draw.
                    drawContext.a.c(scaleX, scaleY, 0L)
                    root.draw(drawScope)
                } finally {
                    // Restore the canvas state and the size saved above
                    drawContext.a().m()
                    drawContext.j(previousSize)
                }
            }
        }
    }

}
