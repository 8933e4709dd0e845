/*
 * Stores the arguments of one of three calls that take a composer, and makes that call again when
 * invoked with a composer and an int. Each constructor fixes mode and fills the shared untyped
 * slots subject, target and content with that call's arguments. invoke casts these slots back
 * according to mode, so what each slot holds depends on which constructor built the object.
 */
package app.ui

import buttons.IconButton
import com.google.android.gms.internal.play_billing.k0_2
import interaction.MutableInteractionSource
import kotlin.jvm.internal.Lambda
import runtime.Composer
import sections.SectionButton
import theme.IconButtonColors
import ui.Modifier

class ComponentHost : Lambda<Unit>, (Composer, Int) -> Unit {
    /**
     * Mode 0 comes from the SectionButton constructor, 1 from the LabeledItem constructor and 2
     * from the IconButton constructor; invoke treats any value other than 0 and 1 as 2.
     */
    val mode: Int
    /**
     * Holds a SectionState, the label text or IconButtonColors, depending on mode.
     */
    val subject: Any?
    val enabled: Boolean
    val modifier: Modifier
    /**
     * Holds a callback, a ContainerScope or a nullable interaction source, depending on mode.
     */
    val target: Any?
    val changed: Int
    val onClick: () -> Unit
    val content: Function<*>

    val defaultFlags: Int

    constructor(
        style: SectionState,
        onClick: () -> Unit,
        callback: Function1<*, *>,
        modifier: Modifier,
        enabled: Boolean,
        content: Function2<*, *, *>,
        changed: Int,
        defaultFlags: Int,
    ) : super(2) {
        this.mode = 0
        this.subject = style
        this.onClick = onClick
        this.target = callback
        this.modifier = modifier
        this.enabled = enabled
        this.content = content
        this.changed = changed
        this.defaultFlags = defaultFlags
    }

    constructor(
        text: String,
        enabled: Boolean,
        container: ContainerScope,
        modifier: Modifier,
        content: Function3<*, *, *, *>,
        onClick: () -> Unit,
        changed: Int,
        defaultFlags: Int,
    ) : super(2) {
        this.mode = 1
        this.subject = text
        this.enabled = enabled
        this.target = container
        this.modifier = modifier
        this.content = content
        this.onClick = onClick
        this.changed = changed
        this.defaultFlags = defaultFlags
    }

    constructor(
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        colors: IconButtonColors,
        interactions: MutableInteractionSource?,
        content: Function2<*, *, *>,
        changed: Int,
        defaultFlags: Int,
    ) : super(2) {
        this.mode = 2
        this.onClick = onClick
        this.modifier = modifier
        this.enabled = enabled
        this.subject = colors
        this.target = interactions
        this.content = content
        this.changed = changed
        this.defaultFlags = defaultFlags
    }

    /**
     * Each branch sets bit 0 of changed, passes the result through k0_2.g and forwards
     * defaultFlags unchanged.
     */
    override fun invoke(composer: Composer, force: Int) {
        when (mode) {
            0 -> SectionButton(subject as SectionState, onClick, target as Function1<*, *>, modifier, enabled, content as Function2<*, *, *>, composer, k0_2.g(changed or 1), defaultFlags)
            1 -> LabeledItem(subject as String, enabled, target as ContainerScope, modifier, content as Function3<*, *, *, *>, onClick, composer, k0_2.g(changed or 1), defaultFlags)
            else -> IconButton(onClick, modifier, enabled, subject as IconButtonColors, target as MutableInteractionSource?, content as Function2<*, *, *>, composer, k0_2.g(changed or 1), defaultFlags)
        }
    }
}
