package app.animation

import androidx.compose.animation.a_2
import common.tween
import graphics.TransformOrigin
import kotlin.jvm.internal.Lambda

object AnimationSpecFactory : Lambda<ContentTransform>(1), Function1<AnimatedContentTransitionScope<*>, ContentTransform> {
    override fun invoke(p: AnimatedContentTransitionScope<*>): ContentTransform {
        // Enter: fade in and scale up from 92 % after the outgoing content has faded
        val scaleUp = a_2.b(tween(220, 90))
        // The scale uses the same 220 ms duration and 90 ms delay as the fade-in. The delay
        // matches the 90 ms fade-out.
        val scaleSpec = tween(220, 90)
        val enter = scaleUp.plus(
            EnterTransition(TransitionData(scale = Scale(0.92f, TransformOrigin.Center, scaleSpec)))
        )
        // Exit: quick fade out
        val scaleDown = a_2.c(tween(90))
        // The z-index is zero, and SizeTransform clips while the size animates.
        return ContentTransform(enter, scaleDown, 0.0f, SizeTransform(true, SharedLambda.sizeSpec))
    }
}
