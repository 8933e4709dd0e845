/*
 * Calls PopupMenu, b_2.a, Theme or Popup with stored arguments when invoked with a composer and an
 * int. The general constructor takes kind as a parameter and stores its arguments crosswise: label
 * goes in third, value in first and code in second. The second constructor fixes kind at 1 for
 * b_2.a. invoke casts the slots back according to kind, so each kind must be given arguments of
 * the types its branch expects.
 */
package app.ui

import androidx.compose.foundation.lazy.layout.b_2
import com.google.android.gms.internal.play_billing.k0_2
import common.Theme
import kotlin.jvm.internal.Lambda
import layout.PrefetchState
import runtime.Composer
import theme.ColorScheme
import theme.Shapes
import theme.Typography
import ui.Modifier
import window.Popup
import window.PopupPositionProvider
import window.PopupProperties

class ComposeSection : Lambda<Unit>, (Composer, Int) -> Unit {
    /**
     * Kind 0 calls PopupMenu, 1 calls b_2.a and 2 calls Theme; any other value reaches Popup.
     */
    val kind: Int
    val third: Any?
    val first: Any?
    val second: Any?
    val content: Function<*>
    val changed: Int
    val flags: Int

    constructor(label: Any?, value: Any?, code: Any?, content: Function<*>, changed: Int, flags: Int, kind: Int) : super(2) {
        this.kind = kind
        this.third = label
        this.first = value
        this.second = code
        this.content = content
        this.changed = changed
        this.flags = flags
    }

    constructor(leading: () -> Unit, modifier: Modifier, trailing: PrefetchState, content: Function2<*, *, *>, changed: Int, flags: Int) : super(2) {
        this.kind = 1
        this.first = leading
        this.second = modifier
        this.third = trailing
        this.content = content
        this.changed = changed
        this.flags = flags
    }

    /**
     * Every branch sets bit 0 of changed, passes the result through k0_2.g and forwards flags
     * unchanged.
     */
    override fun invoke(composer: Composer, force: Int) {
        when (kind) {
            0 -> PopupMenu(third as PopupPositionProvider, first as () -> Unit, second as Modifier, content as Function1<*, *>, composer, k0_2.g(changed or 1), flags)
            1 -> b_2.a(first as () -> Unit, second as Modifier, third as PrefetchState, content as Function2<*, *, *>, composer, k0_2.g(changed or 1), flags)
            2 -> Theme(third as ColorScheme, first as Shapes, second as Typography, content as Function2<*, *, *>, composer, k0_2.g(changed or 1), flags)
            else -> Popup(third as PopupPositionProvider, first as () -> Unit, second as PopupProperties, content as Function2<*, *, *>, composer, k0_2.g(changed or 1), flags)
        }
    }
}
