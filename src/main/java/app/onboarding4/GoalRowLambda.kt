/*
 * Calls AccessChecks.goalRow again with the stored row arguments, passing k0_2.g of flags with its
 * lowest bit set. The incoming changed value is not used.
 */
package app.onboarding4

import access.AccessChecks
import com.google.android.gms.internal.play_billing.k0_2
import runtime.Composer

class GoalRowLambda(
    val title: String,
    val index: Int,
    val onClick: (() -> Unit)?,
    val onChange: (String) -> Unit,
    val selected: Boolean,
    val flags: Int,
    val extraFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        AccessChecks.goalRow(
            title,
            index,
            onClick,
            onChange,
            selected,
            composer,
            k0_2.g(flags or 1),
            extraFlags,
        )
    }
}
