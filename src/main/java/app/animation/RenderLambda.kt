/*
 * Holds every argument of one composable call and replays that call when invoked with a Composer
 * and an Int. The branch is chosen by kind: 0 crossfade, 1 transitionCrossfade, 2 popup, and any
 * other value animatedHost. Three constructors fill the same fields, so what target, content and
 * arg1 hold depends on which constructor was used. render casts these fields back to the types the
 * chosen call expects.
 */
package app.animation

import com.google.android.gms.internal.play_billing.k0_2
import common.crossfade
import common.transitionCrossfade
import composition.PopupSettings
import composition.popup
import elements.ContentLayout
import host.animatedHost
import motion.FiniteAnimationSpec
import motion.Transition
import motion.TransitionState
import runtime.Composer
import runtime.MutableState
import ui.Modifier
import window.PopupPositioner
import kotlin.jvm.internal.Lambda

@Suppress("UNCHECKED_CAST")
class RenderLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * The first constructor takes kind from its caller, while the other two fix it at 3 and 2.
     */
    val kind: Int
    val target: Any?
    val modifier: Modifier
    /**
     * Holds the animation spec for kinds 0 and 1, the dismiss callback for kind 2, and the size
     * state for kind 3.
     */
    val content: Any?
    val arg1: Any?
    val arg2: Function<*>
    val changed: Int
    val defaults: Int

    /**
     * Used for the two crossfade variants. Kind should be 0 or 1 so that render's casts match what
     * was stored, and target must be a Transition when kind is 1.
     */
    constructor(
        target: Any?,
        modifier: Modifier,
        spec: FiniteAnimationSpec<*>,
        arg1: Any?,
        arg2: Function3<*, *, *, *>,
        changed: Int,
        defaults: Int,
        kind: Int
    ) : super(2) {
        this.kind = kind
        this.target = target
        this.modifier = modifier
        this.content = spec
        this.arg1 = arg1
        this.arg2 = arg2
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Stores its arguments for the animatedHost call, with the transition state in target, the
     * size state in content and the layout in arg1.
     */
    constructor(
        state: TransitionState,
        sizeState: MutableState<*>,
        layout: ContentLayout,
        modifier: Modifier,
        arg2: Function3<*, *, *, *>,
        changed: Int,
        defaults: Int
    ) : super(2) {
        this.kind = 3
        this.target = state
        this.content = sizeState
        this.arg1 = layout
        this.modifier = modifier
        this.arg2 = arg2
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Stores its arguments for the popup call, with the positioner in target, onDismiss in content
     * and the popup settings in arg1.
     */
    constructor(
        positioner: PopupPositioner,
        onDismiss: Function0<*>,
        modifier: Modifier,
        settings: PopupSettings,
        arg2: Function1<*, *>,
        changed: Int,
        defaults: Int
    ) : super(2) {
        this.kind = 2
        this.target = positioner
        this.content = onDismiss
        this.modifier = modifier
        this.arg1 = settings
        this.arg2 = arg2
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Each branch passes the stored changed flags with bit 0 forced on by `or 1`; for example, 6
     * becomes 7 and 5 stays 5.
     */
    fun render(p110766: Composer, p1107: Int) {
        val target = target
        val changed = changed
        val arg2 = arg2
        val arg1 = arg1
        val content = content
        when (kind) {
            0 -> crossfade(
                target,
                modifier,
                content as FiniteAnimationSpec<*>,
                arg1 as String?,
                arg2 as Function3<Any?, Any?, Any?, Any?>,
                p110766,
                k0_2.g(changed or 1),
                defaults
            )
            1 -> transitionCrossfade(
                target as Transition<*>,
                modifier,
                content as FiniteAnimationSpec<*>,
                arg1 as Function1<Any?, Any?>,
                arg2 as Function3<Any?, Any?, Any?, Any?>,
                p110766,
                k0_2.g(changed or 1),
                defaults
            )
            2 -> popup(
                target as PopupPositioner,
                content as Function0<Any?>,
                modifier,
                arg1 as PopupSettings,
                arg2 as Function1<Any?, Any?>,
                p110766,
                k0_2.g(changed or 1),
                defaults
            )
            else -> animatedHost(
                target as TransitionState,
                content as MutableState<*>,
                arg1 as ContentLayout,
                modifier,
                arg2 as Function3<Any?, Any?, Any?, Any?>,
                p110766,
                k0_2.g(changed or 1),
                defaults
            )
        }
    }

    /**
     * Every branch does the same thing: it casts p1 to Composer and p2 to an Int, calls render and
     * returns Unit. The real selection by kind happens inside render.
     */
    override fun invoke(p110764: Any?, p110765: Any?): Any? {
        return when (kind) {
            0 -> {
                this.render(p110764 as Composer, (p110765 as Number).toInt())
                Unit
            }
            1 -> {
                this.render(p110764 as Composer, (p110765 as Number).toInt())
                Unit
            }
            2 -> {
                this.render(p110764 as Composer, (p110765 as Number).toInt())
                Unit
            }
            else -> {
                this.render(p110764 as Composer, (p110765 as Number).toInt())
                Unit
            }
        }
    }
}
