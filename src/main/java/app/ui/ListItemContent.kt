/*
 * Makes one of six calls that take a composer (Container, b_2.d, b_2.b, LifecycleEffect, StyledBox
 * or SectionDialog), using three untyped argument slots selected by kind. Two constructors fix
 * kind at 1 and 2, and the third copies its extra argument into kind. invoke casts first, second
 * and third back according to kind, so each kind needs arguments of the types its branch expects.
 */
package app.ui

import androidx.compose.foundation.lazy.layout.b_2
import androidx.lifecycle.o_2
import boxes.StyledBox
import com.google.android.gms.internal.play_billing.k0_2
import effects.LifecycleEffect
import graphics.BoxStyle
import kotlin.jvm.internal.Lambda
import layout.ItemProvider
import layout.PinnedItemList
import runtime.Composer
import sections.SectionDialog
import ui.Modifier
import window.DialogProperties

class ListItemContent : Lambda<Unit>, (Composer, Int) -> Unit {
    /**
     * Kind 0 calls Container, 1 calls b_2.d, 2 calls b_2.b, 3 calls LifecycleEffect and 4 calls
     * StyledBox; any other value reaches SectionDialog.
     */
    val kind: Int
    val first: Any?
    val changed: Int
    val second: Any?
    val third: Any?
    val flags: Int

    constructor(headlineContent: ItemProvider, supportingContent: Any?, changed: Int, trailingContent: Any?, flags: Int) : super(2) {
        this.kind = 1
        this.first = headlineContent
        this.second = supportingContent
        this.changed = changed
        this.third = trailingContent
        this.flags = flags
    }

    constructor(modifier: Any?, changed: Int, content: PinnedItemList, state: Function2<*, *, *>, flags: Int) : super(2) {
        this.kind = 2
        this.first = modifier
        this.changed = changed
        this.second = content
        this.third = state
        this.flags = flags
    }

    constructor(entryState: Any?, updateState: Any?, uiState: Function<*>, changed: Int, flags: Int, extra: Int) : super(2) {
        this.kind = extra
        this.first = entryState
        this.second = updateState
        this.third = uiState
        this.changed = changed
        this.flags = flags
    }

    override fun invoke(composer: Composer, force: Int) {
        when (kind) {
            0 -> Container(first as ContainerScope, second as Modifier, third as Function3<*, *, *, *>, composer, k0_2.g(changed or 1), flags)
            // For kinds 1 and 2, flags gets bit 0 set and goes through k0_2.g, while changed is
            // passed as a plain argument. In the other kinds these roles are reversed.
            1 -> b_2.d(first as ItemProvider, second, changed, third, composer, k0_2.g(flags or 1))
            2 -> b_2.b(first, changed, second as PinnedItemList, third as Function2<*, *, *>, composer, k0_2.g(flags or 1))
            3 -> LifecycleEffect(first as o_2, second as Function1<*, *>, third as () -> Unit, composer, k0_2.g(changed or 1), flags)
            4 -> StyledBox(first as BoxStyle, second as Modifier, third as Function2<*, *, *>, composer, k0_2.g(changed or 1), flags)
            else -> SectionDialog(first as () -> Unit, second as DialogProperties, third as Function2<*, *, *>, composer, k0_2.g(changed or 1), flags)
        }
    }
}
