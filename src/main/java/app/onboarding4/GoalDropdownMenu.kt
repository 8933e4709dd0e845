/*
 * Builds the entries of a dropdown menu: one entry per string in items, each wired to a
 * GoalSelectAction, followed by a final entry. The final entry's label is a TripleLambda over
 * state, categoryState and selectedGoal, and its click runs a cached StateLambda on menuExpanded.
 * Selecting an entry writes into the MutableState fields this class was given, so the composable
 * that owns those states receives the chosen goal, name and description. The items and goals lists
 * are read at the same index, so goals must hold at least as many entries as items.
 */
package app.onboarding4

import goal.GoalViewModel
import graphics.Palette
import lambdas.ComposableLambdas
import layout.MenuColumnScope
import menus.Menus
import modifier.BaseModifier
import runtime.Composer
import runtime.MutableState
import runtime.SlotComposer
import slots.SlotDefaults
import support.TripleLambda
import toggles.StateLambda
import content.StringLambda

class GoalDropdownMenu(
    val selectedGoal: MutableState<String>,
    val nameValue: MutableState<String>,
    val descriptionValue: MutableState<String>,
    val menuState: MutableState<Boolean>,
    val menuExpanded: MutableState<Boolean>,
    val categoryState: MutableState<Boolean>,
    val state: GoalViewModel,
    val items: List<String>,
    val goals: List<String>,
) : (MenuColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: MenuColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // When the masked changed bits equal 16 and the composer reports that it can skip, no
        // entries are emitted and the existing group contents are kept.
        if ((changed and 0x51) == 16 && (composer as SlotComposer).canSkip()) {
            (composer as SlotComposer).skipToGroupEnd()
        } else {
            val composerImpl = composer as SlotComposer
            // This replace group wraps the whole loop and is closed by the end(false) after it;
            // the entry for "other" is emitted outside it.
            composerImpl.startReplaceGroup(-1087020824)
            items.forEachIndexed { index, title ->
                val itemModifier = androidx.compose.foundation.a_2.d(
                    androidx.compose.foundation.layout.b_2.k(
                        androidx.compose.foundation.layout.c_2.d(BaseModifier.EMPTY, 1f),
                        2f,
                    ),
                    Palette.menuBackground,
                )
                // The label lambda is remembered under one fixed key, and the click gets the loop
                // index. Tracing the click for index 1: selectedGoal and state.goal become the
                // title, nameValue becomes items[1], descriptionValue becomes goals[1], menuState
                // becomes true and menuExpanded becomes false.
                Menus.item(
                    ComposableLambdas.remember(
                        1028300029,
                        StringLambda(20, title),
                        composer,
                    ),
                    GoalSelectAction(
                        title,
                        state,
                        items,
                        index,
                        goals,
                        selectedGoal,
                        nameValue,
                        descriptionValue,
                        menuState,
                        menuExpanded,
                    ),
                    itemModifier,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    composer,
                    390,
                    504,
                )
            }
            composerImpl.end(false)
            val otherModifier = androidx.compose.foundation.layout.c_2.d(BaseModifier.EMPTY, 1f)
            val otherText = ComposableLambdas.remember(
                -215717609,
                TripleLambda(
                    6,
                    state,
                    categoryState,
                    selectedGoal,
                ),
                composer,
            )
            composerImpl.startReplaceGroup(-1086967453)
            // The close callback is built only when the slot is empty, so later passes reuse the
            // first StateLambda instance without looking at menuExpanded again.
            var closeMenu = composerImpl.rememberedValue()
            if (closeMenu == SlotDefaults.EMPTY) {
                closeMenu = StateLambda(menuExpanded, 4)
                composerImpl.updateRememberedValue(closeMenu)
            }
            val onOtherClick = closeMenu as () -> Unit
            composerImpl.end(false)
            Menus.item(
                otherText,
                onOtherClick,
                otherModifier,
                null,
                null,
                false,
                null,
                null,
                null,
                composer,
                438,
                504,
            )
        }
    }
}
