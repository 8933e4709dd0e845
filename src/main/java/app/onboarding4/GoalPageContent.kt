/*
 * Lays out the goal onboarding page by emitting layout nodes directly. It emits a page title, a
 * dropdown box driven by showDetails, a benefits heading, a column of the view model's goal rows
 * plus an optional blank row, a clickable add row, a dialog while listState is true, and a menu
 * whose entries come from GoalDropdownMenu. The callbacks it creates write back into the same
 * MutableState fields and view model that this lambda reads. Every startReplaceGroup,
 * startMovableGroup and startReusableNode needs a matching end in the same nesting order, or the
 * slot table falls out of step.
 */
package app.onboarding4

import access.AccessChecks
import actions.ActionLambda
import actions.PairLambda
import callbacks.ModelCallback
import colors.Colors
import errors.ComposeErrors
import fi.seehowyoueat.coach.R
import goal.GoalViewModel
import graphics.Palette
import graphics.SolidPaint
import indexed.IndexLambda
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.ColumnPolicies
import layout.ColumnReceiver
import layout.RowPolicies
import material.DropdownBoxes
import material.TextLabels
import menus.Menus
import modifier.BaseModifier
import node.ModelAction
import node.NodeSetters
import ui.onboarding.OnboardingUtils
import res.Painters
import runtime.ApplierBase
import runtime.Composer
import runtime.MutableState
import runtime.SlotComposer
import slots.SlotDefaults
import strings.Strings
import support.CompositeKeys
import support.TripleLambda
import text.TextStyleSpec
import theme.Alignments
import theme.ThemeAccess
import toggles.StateCallback
import toggles.StateLambda
import ui.UiHelpers
import update.NodeUpdater
import weights.WeightModifiers

class GoalPageContent(
    val showDetails: MutableState<Boolean>,
    val selectedGoal: MutableState<String>,
    val listState: MutableState<Boolean>,
    val editState: MutableState<String>,
    val saveState: MutableState<String>,
    val newGoalState: MutableState<Boolean>,
    val state: GoalViewModel,
    val goals: List<String>,
    val titles: List<String>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // When the masked changed bits equal 2 and the composer can skip, the whole page is left
        // as it was last composed.
        if ((changed and 0xb) == 2 && (composer as SlotComposer).canSkip()) {
            (composer as SlotComposer).skipToGroupEnd()
        } else {
            // The title is emitted as a sibling ahead of the page column node, not inside it.
            OnboardingUtils.pageTitle(R.string.onboarding_goal_page_title, null, false, null, composer, 390, 10)
            val base = BaseModifier.EMPTY
            val zero = 0f
            val pagePadding = androidx.compose.foundation.layout.b_2.l(base, 25f, zero)
            val startAlignment = Alignments.start
            // The start alignment chosen here is reused for the list and rows columns further
            // down.
            val pagePolicy = ColumnPolicies.measurePolicy(Arrangements.pageColumn, startAlignment, composer, 6)
            val composerImpl = composer as SlotComposer
            val pageKeyHash = composerImpl.compoundKeyHash
            val pageLocals = composerImpl.currentLocalMap()
            val pageModifier = UiHelpers.materialize(composer, pagePadding)
            val nodeFactory = NodeSetters.factory
            // The applier check is evaluated once and then repeated before each of the four nodes
            // this method opens; on failure the error call runs before that node is created.
            val hasValidApplier = composerImpl.applier is ApplierBase
            // Each layout node is emitted by hand: create or reuse it, then set policy, locals, key hash and modifier.
            if (!hasValidApplier) {
                ComposeErrors.invalidApplier()
            }
            composerImpl.startReusableNode()
            // While inserting, a new node comes from the factory; otherwise the node already at
            // this slot is reused, and the setters below re-apply policy, locals, key hash and
            // modifier to it.
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = NodeSetters.setMeasurePolicy
            NodeUpdater.set(composer, pagePolicy, setMeasurePolicy)
            val setLocals = NodeSetters.setLocals
            NodeUpdater.set(composer, pageLocals, setLocals)
            val setKeyHash = NodeSetters.setKeyHash
            // The key hash is written only on insertion or when the stored value differs from the
            // current compound key hash. An unchanged hash therefore costs one comparison.
            if (composerImpl.inserting || composerImpl.rememberedValue() != pageKeyHash) {
                CompositeKeys.update(pageKeyHash, composerImpl, pageKeyHash, setKeyHash)
            }
            val setModifier = NodeSetters.setModifier
            NodeUpdater.set(composer, pageModifier, setModifier)
            val columnScope = ColumnReceiver.instance
            // The expanded flag is read here for the box; the menu further down reads showDetails
            // again on its own, so both follow the same state.
            val isExpanded = showDetails.value
            composerImpl.startReplaceGroup(2072161276)
            // The expanded-change callback is built only when the slot is empty. Every later pass
            // reuses that first StateCallback(showDetails, 5).
            var expandedChange = composerImpl.rememberedValue()
            val empty = SlotDefaults.EMPTY
            if (expandedChange == empty) {
                expandedChange = StateCallback(showDetails, 5)
                composerImpl.updateRememberedValue(expandedChange)
            }
            val onExpandedChange = expandedChange as (Boolean) -> Unit
            composerImpl.end(false)
            // The box content is a remembered PairLambda holding selectedGoal and showDetails.
            DropdownBoxes.box(
                isExpanded,
                onExpandedChange,
                null,
                ComposableLambdas.remember(1060929130, PairLambda(selectedGoal, 6, showDetails), composer),
                composer,
                3120,
                4,
            )
            // If both weighted calls share the column's free space, this 0.5f weight and the 1f
            // weight further down split it one third to two thirds.
            androidx.compose.foundation.layout.b_2.b(WeightModifiers.weight(columnScope, base, 0.5f), composer)
            val benefitsTitle = Strings.resolve(R.string.onboarding_goal_page_benefits_title, composer)
            val benefitsStyle = ThemeAccess.typography(composer).bodyText
            // The heading style is a copy of the theme's bodyText with AccessChecks.sp(20) passed
            // in; the add label below uses the same copy.
            TextLabels.text(
                benefitsTitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyleSpec.copyWith(0, 16777213, 0L, AccessChecks.sp(20), 0L, 0L, null, benefitsStyle, null, null, null, null),
                composer, 0, 0, 65534,
            )
            val spacing = 8f
            androidx.compose.foundation.layout.b_2.b(androidx.compose.foundation.layout.c_2.j(base, spacing), composer)
            // The list column holds the rows column, a spacer and the add row. The second
            // end(true) after the add label closes it.
            val listModifier = androidx.compose.foundation.layout.c_2.n(androidx.compose.foundation.layout.c_2.d(base, 1f))
            val topArrangement = Arrangements.top
            val listPolicy = ColumnPolicies.measurePolicy(topArrangement, startAlignment, composer, 0)
            val listKeyHash = composerImpl.compoundKeyHash
            val listLocals = composerImpl.currentLocalMap()
            val listNodeModifier = UiHelpers.materialize(composer, listModifier)
            if (!hasValidApplier) {
                ComposeErrors.invalidApplier()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composer, listPolicy, setMeasurePolicy)
            NodeUpdater.set(composer, listLocals, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != listKeyHash) {
                CompositeKeys.update(listKeyHash, composerImpl, listKeyHash, setKeyHash)
            }
            NodeUpdater.set(composer, listNodeModifier, setModifier)
            // The rows column is built like the list column and nested inside it; it holds only
            // the goal rows and the optional blank row.
            val rowsModifier = androidx.compose.foundation.layout.c_2.n(androidx.compose.foundation.layout.c_2.d(base, 1f))
            val rowsPolicy = ColumnPolicies.measurePolicy(topArrangement, startAlignment, composer, 0)
            val rowsKeyHash = composerImpl.compoundKeyHash
            val rowsLocals = composerImpl.currentLocalMap()
            val rowsNodeModifier = UiHelpers.materialize(composer, rowsModifier)
            if (!hasValidApplier) {
                ComposeErrors.invalidApplier()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composer, rowsPolicy, setMeasurePolicy)
            NodeUpdater.set(composer, rowsLocals, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != rowsKeyHash) {
                CompositeKeys.update(rowsKeyHash, composerImpl, rowsKeyHash, setKeyHash)
            }
            NodeUpdater.set(composer, rowsNodeModifier, setModifier)
            val viewModel = state
            // The items are read once into this snapshot; the blank row below takes its index from
            // the size of the same list.
            val items = viewModel.items.value
            composerImpl.startReplaceGroup(1519687359)
            items.forEachIndexed { index, item ->
                composerImpl.startMovableGroup(92237129, item.key)
                val title = item.title
                composerImpl.startReplaceGroup(92244105)
                // The click callback is rebuilt when the view model or the item differs from the
                // previous pass, or when nothing is cached yet.
                val itemChanged = composerImpl.changed(viewModel) or composerImpl.changed(item)
                var itemClick = composerImpl.rememberedValue()
                if (itemChanged || itemClick == empty) {
                    itemClick = ActionLambda(viewModel, 29, item)
                    composerImpl.updateRememberedValue(itemClick)
                }
                val onItemClick = itemClick as () -> Unit
                composerImpl.end(false)
                composerImpl.startReplaceGroup(92246993)
                // The text-change callback depends on the index instead of the item. An item moved
                // from index 2 to index 1 therefore gets a fresh IndexLambda(1, 2, viewModel).
                val indexChanged = composerImpl.changed(viewModel) or composerImpl.changedInt(index)
                var itemChange = composerImpl.rememberedValue()
                if (indexChanged || itemChange == empty) {
                    itemChange = IndexLambda(index, 2, viewModel)
                    composerImpl.updateRememberedValue(itemChange)
                }
                val onItemChange = itemChange as (String) -> Unit
                composerImpl.end(false)
                // Existing rows pass false for the fifth argument; only the blank row below
                // computes that flag.
                AccessChecks.goalRow(title, index, onItemClick, onItemChange, false, composer, 0, 16)
                // Closes the movable group opened for this item.
                composerImpl.end(false)
            }
            composerImpl.end(false)
            composerImpl.startReplaceGroup(1519704208)
            // While addingNew is true, a blank row is appended at index items.size, so three
            // existing goals put it at index 3. It has no click callback, and its flag is true
            // while newText is empty.
            if (viewModel.addingNew.value) {
                val size = items.size
                composerImpl.startReplaceGroup(1519711625)
                val modelChanged = composerImpl.changed(viewModel)
                var newChange = composerImpl.rememberedValue()
                if (modelChanged || newChange == empty) {
                    newChange = ModelCallback(21, viewModel)
                    composerImpl.updateRememberedValue(newChange)
                }
                val onNewChange = newChange as (String) -> Unit
                composerImpl.end(false)
                AccessChecks.goalRow("", size, null, onNewChange, viewModel.newText.value.length == 0, composer, 6, 4)
            }
            composerImpl.end(false)
            // end(true) closes the rows column node; the spacer and add row that follow are
            // children of the list column.
            composerImpl.end(true)
            androidx.compose.foundation.layout.b_2.b(androidx.compose.foundation.layout.c_2.j(base, spacing), composer)
            val fullWidth = androidx.compose.foundation.layout.c_2.d(base, 1f)
            val borderWidth = 2f
            val addPadding = androidx.compose.foundation.layout.b_2.n(fullWidth, borderWidth, spacing, spacing, spacing)
            composerImpl.startReplaceGroup(-1087171395)
            val addChanged = composerImpl.changed(viewModel)
            var addClick = composerImpl.rememberedValue()
            // The add click is a ModelAction on the view model, rebuilt only when the view model
            // changes. It goes into the modifier handed to the add row node.
            if (addChanged || addClick == empty) {
                addClick = ModelAction(21, viewModel)
                composerImpl.updateRememberedValue(addClick)
            }
            val onAddClick = addClick as () -> Unit
            composerImpl.end(false)
            val addModifier = androidx.compose.foundation.a_2.i(addPadding, false, null, onAddClick, 7)
            val centerVertical = Alignments.centerVertical
            // The add row centres its children vertically: an icon from row_add_green described as
            // "Add", then the localised add label in ShyeGreen.
            val rowPolicy = RowPolicies.measurePolicy(Arrangements.start, centerVertical, composer, 48)
            val rowKeyHash = composerImpl.compoundKeyHash
            val rowLocals = composerImpl.currentLocalMap()
            val rowNodeModifier = UiHelpers.materialize(composer, addModifier)
            val rowFactory = NodeSetters.factory
            if (!hasValidApplier) {
                ComposeErrors.invalidApplier()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(rowFactory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composer, rowPolicy, NodeSetters.setMeasurePolicy)
            NodeUpdater.set(composer, rowLocals, NodeSetters.setLocals)
            val rowSetKeyHash = NodeSetters.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                CompositeKeys.update(rowKeyHash, composerImpl, rowKeyHash, rowSetKeyHash)
            }
            NodeUpdater.set(composer, rowNodeModifier, NodeSetters.setModifier)
            val iconModifier = androidx.compose.foundation.layout.b_2.n(
                androidx.compose.foundation.layout.c_2.j(base, 33f),
                zero,
                zero,
                12f,
                zero,
            )
            androidx.compose.foundation.a_2.b(
                Painters.painter(R.drawable.row_add_green, composer, 6), "Add", iconModifier, null, null, 0f,
                null, composer, 440, 120,
            )
            val addLabel = Strings.resolve(R.string.button_add_new, composer)
            val labelColor = Colors.fromResource(R.color.ShyeGreen, composer)
            val labelStyle = ThemeAccess.typography(composer).bodyText
            TextLabels.text(
                addLabel, null, labelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyleSpec.copyWith(0, 16777213, 0L, AccessChecks.sp(20), 0L, 0L, null, labelStyle, null, null, null, null),
                composer, 0, 0, 65530,
            )
            // The first end(true) closes the add row node and the second closes the list column.
            composerImpl.end(true)
            composerImpl.end(true)
            androidx.compose.foundation.layout.b_2.b(WeightModifiers.weight(columnScope, base, 1f), composer)
            composerImpl.startReplaceGroup(2072276236)
            // While listState is true, a dialog is emitted. Its dismiss callback is a cached
            // StateLambda on listState, and its content receives listState, editState and
            // saveState.
            if (listState.value) {
                composerImpl.startReplaceGroup(2072274874)
                var dismiss = composerImpl.rememberedValue()
                if (dismiss == empty) {
                    dismiss = StateLambda(listState, 1)
                    composerImpl.updateRememberedValue(dismiss)
                }
                val onDismiss = dismiss as () -> Unit
                composerImpl.end(false)
                UiHelpers.dialog(
                    onDismiss,
                    null,
                    ComposableLambdas.remember(1444830086, TripleLambda(5, listState, editState, saveState), composer),
                    composer,
                    390,
                    2,
                )
            }
            composerImpl.end(false)
            // The menu modifier applies 0.875f, the theme's menuShape and Palette.menuBackground,
            // then a second call adds borderWidth, a ShyeGreen SolidPaint and the same shape.
            val menuModifier = androidx.compose.foundation.a_2.d(
                androidx.compose.ui.draw.a_2.b(
                    androidx.compose.foundation.layout.c_2.d(base, 0.875f),
                    ThemeAccess.shapes(composer).menuShape,
                ),
                Palette.menuBackground,
            )
            val borderColor = Colors.fromResource(R.color.ShyeGreen, composer)
            val borderedMenu = androidx.compose.foundation.a_2.e(
                menuModifier,
                borderWidth,
                SolidPaint(borderColor),
                ThemeAccess.shapes(composer).menuShape,
            )
            // showDetails drives both the box above and this menu. The close callback is cached
            // once, in the same way as the box's expanded-change callback.
            val menuExpanded = showDetails.value
            composerImpl.startReplaceGroup(2072394008)
            var closeMenu = composerImpl.rememberedValue()
            if (closeMenu == empty) {
                closeMenu = StateLambda(showDetails, 3)
                composerImpl.updateRememberedValue(closeMenu)
            }
            val onCloseMenu = closeMenu as () -> Unit
            composerImpl.end(false)
            // Argument order maps editState to nameValue, saveState to descriptionValue, listState
            // to menuState and showDetails to menuExpanded. Picking an entry therefore sets
            // listState true, which shows the dialog, and showDetails false. Entry labels come
            // from goals and descriptions from titles.
            val menuContent = GoalDropdownMenu(
                selectedGoal,
                editState,
                saveState,
                listState,
                showDetails,
                newGoalState,
                viewModel,
                goals,
                titles,
            )
            Menus.menu(
                menuExpanded,
                onCloseMenu,
                borderedMenu,
                0L,
                null,
                null,
                ComposableLambdas.remember(1655659847, menuContent, composer),
                composer,
                1572912,
                56,
            )
            // Closes the page column node opened near the start.
            composerImpl.end(true)
        }
    }
}
