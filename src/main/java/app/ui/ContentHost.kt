/*
 * Both branches of invoke make the same Section call, so kind does not change the result. flags
 * has its lowest bit set and is passed through k0_2.g, while changed is forwarded unchanged as the
 * final argument.
 */
package app.ui

import com.google.android.gms.internal.play_billing.k0_2
import kotlin.jvm.internal.Lambda
import runtime.Composer
import sections.Section
import ui.Modifier

/** Restart lambda that calls [Section] again with the captured arguments. */
class ContentHost(
    val state: SectionState,
    val onAction: () -> Unit,
    val modifier: Modifier,
    val content: Function1<*, *>,
    val flags: Int,
    val changed: Int,
    val kind: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        when (kind) {
            0 -> Section(state, onAction, modifier, content, composer, k0_2.g(flags or 1), changed)
            else -> Section(state, onAction, modifier, content, composer, k0_2.g(flags or 1), changed)
        }
    }
}
