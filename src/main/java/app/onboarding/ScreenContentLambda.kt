/*
 * Bundles many small two-argument bodies into one function object and picks one by the integer
 * kind. invoke sends kinds 0, 2 and 4 through 13 to invokeContent with a composer and a changed
 * bitmask. It sends kind 1 to a measure step, kind 3 to a scroll step, and any other kind to
 * filling a coroutine-context array. The owner and state fields are cast to whatever the chosen
 * kind expects, so a kind paired with the wrong types fails at the cast. The composable kinds
 * follow one pattern: skip the group when the changed bits and the composer allow it, otherwise
 * open groups or layout nodes and close them in strict reverse order.
 */
package app.onboarding

import androidx.compose.foundation.layout.HorizontalAlignElement
import app.animation.AnimatedScope
import app.callbacks.DisposeCallback
import app.clicks.ReminderClick
import app.composehelpers.ComposeHelpers
import app.core2.Applier
import app.core2.Composer
import app.core2.ComposerImpl
import app.core2.SkippableUpdater
import app.core2.State
import app.effects.Effects
import app.errors.ComposeErrors
import app.gestures.ScrollingScope
import app.keys.KeyAccess
import app.keys.KeyedContent
import app.lambdas.ComposableBlocks
import app.layout.Arrangements
import app.layout.ColumnContentScope
import app.layout.ContentPadding
import app.layout.RowContentScope
import app.layout.RowPolicies
import app.lazylist.LazyItemProvider
import app.materialize.ModifierMaterializer
import app.measure.MeasureResult
import app.measure.SubcomposeMeasureContext
import app.measure.VisibilityHolder
import app.modifier.ModifierRoot
import app.navcompose.Destination
import app.navcompose.NavContentHolder
import app.navigation.BackStackEntry
import app.policies.MeasurePolicies
import app.popup.PopupContent
import app.popup.PopupLayout
import app.popup.PositionCallback
import app.properties.SemanticsKeys
import app.reminder.ReminderSettings
import app.render.ChainableModifier
import app.render.NodeUpdaters
import ui.onboarding.OnboardingUtils
import app.resources.ColorResources
import app.saveable.SaveableState
import app.scopes.ScopeModifiers
import app.semantics.SemanticsModifiers
import app.strings.StringResources
import app.text.TextStyleSpec
import app.textstyle.TextAlignment
import app.textstyle.TextDecorations
import app.theme.Alignments
import app.theme.ThemeAccess
import app.tokens.TimePickerTokens
import app.ui2.InputDefaults
import app.ui2.TextComponents
import app.ui2.TimePickerModel
import app.ui2.TimePickerPalette
import app.ui2.TimePickers
import app.ui2.TypeScale
import app.unit.PackedConstraints
import app.updater.Updater
import app.widgets.ReminderDialogs
import app.widgets.Sentinels
import fi.seehowyoueat.coach.R
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// Two-argument bodies selected by [kind]; most of them emit composable content.
class ScreenContentLambda(
    val owner: Any?,
    val kind: Int,
    val state: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Emits the content for a composable kind. Every branch begins with the same test: when the
     * masked changed bits equal 2 and the composer reports it is skipping, the branch only calls
     * skipToGroupEnd. The mask is 3 in the numbered branches and 11 in the final one. Kind 13,
     * routed here by invoke, has no branch of its own and lands in that final branch.
     */
    @Suppress("UNCHECKED_CAST")
    fun invokeContent(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    // The item provider is fetched from the factory's itemProvider function on
                    // every composition. The cached item carries a key and a last known index, and
                    // this branch may correct that index.
                    val factory = owner as ItemContentFactory
                    val itemProvider = factory.itemProvider.invoke() as ItemProvider
                    val item = state as CachedItemContent
                    var index = item.index
                    val provider = itemProvider as LazyItemProvider
                    val itemCount = provider.itemCount()
                    val key = item.key
                    // The cached index may be stale; look the key up again
                    if (index >= itemCount || provider.getKey(index) != key) {
                        // Example: a cached index of 5 with itemCount 5 fails the range test, so
                        // getIndex(key) is asked. If it returns -1, item.index keeps its old value
                        // and the item is treated as inactive below.
                        index = provider.getIndex(key)
                        if (index != -1) {
                            item.index = index
                        }
                    }
                    val active = index != -1
                    val impl = composer as ComposerImpl
                    // The reusable group is keyed on active, and changed(active) is recorded so
                    // deactivateToEndGroup can tell whether the flag flipped when the item no
                    // longer exists.
                    impl.startReusableGroup(active)
                    val activeChanged = impl.changed(active)
                    // Groups close in reverse order: the inner replace group closes right after
                    // the item is emitted, this replace group after the if/else, and the reusable
                    // group last.
                    impl.startReplaceGroup(-869707859)
                    if (active) {
                        impl.startReplaceGroup(-2120139493)
                        androidx.compose.foundation.lazy.layout.b_2.d(provider, factory.stateHolder, index, item.key, impl, 0)
                        impl.end(false)
                    } else {
                        impl.deactivateToEndGroup(activeChanged)
                    }
                    impl.end(false)
                    impl.endReusableGroup()
                    // The DisposeCallback is rebuilt and remembered only when the item instance
                    // changes or nothing was stored yet. The disposable effect is keyed on the
                    // item key, so it restarts when that key changes.
                    val itemChanged = impl.changedInstance(item)
                    var callback = impl.rememberedValue()
                    if (itemChanged || callback == Sentinels.empty) {
                        callback = DisposeCallback(13, item)
                        impl.updateRememberedValue(callback)
                    }
                    Effects.disposableEffect(key, callback as (Any?) -> Any?, impl)
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            2 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    // The composer's current key is written into the holder before the content
                    // runs, so content receiving the holder sees the key of this composition
                    // point.
                    val holder = owner as SlotScope
                    val key = KeyAccess.currentKey(composer)
                    holder.currentKey.value = key
                    (state as (Any?, Any?, Any?) -> Any?).invoke(holder, composer, 0)
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            4 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    // Builds a row whose modifier combines the InputDefaults minimum width and
                    // height with the owner's ContentPadding. Children are arranged centered and
                    // aligned centerVertically.
                    val rowModifier = androidx.compose.foundation.layout.b_2.j(
                        androidx.compose.foundation.layout.c_2.a(ModifierRoot.INSTANCE,
                            InputDefaults.minWidth, InputDefaults.minHeight),
                        owner as ContentPadding
                    )
                    val arrangement = Arrangements.center
                    val content = state as (Any?, Any?, Any?) -> Any?
                    val impl = composer as ComposerImpl
                    // The groups opened here close innermost first at the end: the content group,
                    // then the node via end(true), then the -1323940314 group, then this one.
                    // Reordering those ends would mismatch the composer's group stack.
                    impl.startReplaceableGroup(693286680)
                    val measurePolicy = RowPolicies.rowMeasurePolicy(arrangement, Alignments.centerVertically, impl, 54)
                    impl.startReplaceableGroup(-1323940314)
                    val keyHash = impl.compositeKeyHash
                    val localMap = impl.currentCompositionLocalMap()
                    val factory = NodeUpdaters.constructor
                    val skippableContent = androidx.compose.ui.layout.a_2.i(rowModifier)
                    // A node can only be emitted through an Applier; with any other applier an
                    // error is reported and the branch throws instead of emitting.
                    if (impl.applier !is Applier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startNode()
                    // While inserting, a new layout node is created from the factory; on
                    // recomposition the existing node is reused and only its properties are set
                    // again.
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set(impl, measurePolicy, NodeUpdaters.setMeasurePolicy)
                    Updater.set(impl, localMap, NodeUpdaters.setLocalMap)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    // Only store the key hash when inserting or when it changed
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        ComposeHelpers.applyKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    // The skippable modifier content runs after the node's measure policy,
                    // composition locals and key hash are set, and before the row children are
                    // emitted.
                    skippableContent.invoke(SkippableUpdater(impl), impl, 0)
                    impl.startReplaceableGroup(2058660585)
                    // The state content is invoked with RowContentScope.instance as its receiver
                    // and 6 as its changed flags.
                    content.invoke(RowContentScope.instance, impl, 6)
                    impl.end(false)
                    impl.end(true)
                    impl.end(false)
                    impl.end(false)
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            5 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    // Makes the type scale's label style the text style provided to the state
                    // content.
                    TextComponents.provideTextStyle((owner as TypeScale).labelStyle,
                        state as (Any?, Any?) -> Any?, composer, 0)
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            6 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    // Lays out an hour selector, a separator and a minute selector in a row
                    // arranged at the start and aligned to the top. The node and group handling
                    // matches the row branch above.
                    val pickerState = owner as TimePickerModel
                    val colors = state as TimePickerPalette
                    val impl = composer as ComposerImpl
                    impl.startReplaceableGroup(693286680)
                    val measurePolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, Alignments.top, impl, 0)
                    impl.startReplaceableGroup(-1323940314)
                    val keyHash = impl.compositeKeyHash
                    val localMap = impl.currentCompositionLocalMap()
                    val factory = NodeUpdaters.constructor
                    val skippableContent = androidx.compose.ui.layout.a_2.i(ModifierRoot.INSTANCE)
                    if (impl.applier !is Applier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set(impl, measurePolicy, NodeUpdaters.setMeasurePolicy)
                    Updater.set(impl, localMap, NodeUpdaters.setLocalMap)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        ComposeHelpers.applyKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    skippableContent.invoke(SkippableUpdater(impl), impl, 0)
                    impl.startReplaceableGroup(2058660585)
                    // Both selectors share the token width and height; the separator between them
                    // uses TimePickers.separatorWidth and its own token height.
                    val selectorWidth = TimePickerTokens.selectorWidth
                    val selectorHeight = TimePickerTokens.selectorHeight
                    val hourModifier = androidx.compose.foundation.layout.c_2.k(ModifierRoot.INSTANCE, selectorWidth, selectorHeight)
                    // Hour shown in the selector: 0-23 in 24h mode, otherwise 1-12
                    var hour = pickerState.hour()
                    // Examples: in 24h mode an hour of 25 becomes 1. In 12h mode an hour of 0 or
                    // 12 becomes 12, and 15 with the afternoon flag set becomes 3.
                    if (pickerState.is24Hour) {
                        hour %= 24
                    } else if (hour % 12 == 0) {
                        hour = 12
                    } else if (pickerState.afternoonState.value as Boolean) {
                        hour -= 12
                    }
                    // The hour selector passes 0 as its second argument and the minute selector
                    // passes 1. Both use the same colors, picker state and flag value 3078.
                    TimePickers.timeSelector(hour, 0, 3078, colors, pickerState, impl, hourModifier)
                    TimePickers.displaySeparator(
                        androidx.compose.foundation.layout.c_2.k(ModifierRoot.INSTANCE, TimePickers.separatorWidth,
                            TimePickerTokens.separatorHeight),
                        impl, 6
                    )
                    val minuteModifier = androidx.compose.foundation.layout.c_2.k(ModifierRoot.INSTANCE, selectorWidth, selectorHeight)
                    // The minute selector's value is derived through TimePickerModel.minuteValue
                    // from the picker's integer minute state.
                    TimePickers.timeSelector(TimePickerModel.minuteValue(pickerState.minuteState.getIntValue()), 1, 3078,
                        colors, pickerState, impl, minuteModifier)
                    // These four ends close the content group, the row node, and the two outer
                    // replaceable groups, in that order.
                    impl.end(false)
                    impl.end(true)
                    impl.end(false)
                    impl.end(false)
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            7 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    // When composed, this branch never completes: rejectValue is called with the
                    // owner and a NullPointerException is thrown after it.
                    ComposeHelpers.rejectValue(owner)
                    throw NullPointerException()
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            8 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    // The visible flag is read from the holder on every composition. The reusable
                    // group keyed on it runs the content when true; when false it deactivates the
                    // group's content, passing whether the flag changed.
                    val visible = (owner as VisibilityHolder).visibleState.value as Boolean
                    val content = state as (Any?, Any?) -> Any?
                    val impl = composer as ComposerImpl
                    impl.startReusableGroup(visible)
                    val visibleChanged = impl.changed(visible)
                    impl.startReplaceGroup(-869707859)
                    if (visible) {
                        content.invoke(impl, 0)
                    } else {
                        impl.deactivateToEndGroup(visibleChanged)
                    }
                    impl.end(false)
                    impl.endReusableGroup()
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            9 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    // Builds a popup layout node tagged with the popup semantics key. It uses an
                    // empty measure policy, and its children come from a composable lambda over
                    // the state.
                    val tagged = SemanticsModifiers.withProperty(ModifierRoot.INSTANCE, SemanticsKeys.popupKey)
                    val popup = owner as PopupLayout
                    val impl = composer as ComposerImpl
                    // The PositionCallback is rebuilt and remembered only when the popup instance
                    // changes or nothing has been stored yet.
                    val popupChanged = impl.changedInstance(popup)
                    var callback = impl.rememberedValue()
                    if (popupChanged || callback == Sentinels.empty) {
                        callback = PositionCallback(popup, 1)
                        impl.updateRememberedValue(callback)
                    }
                    // Keep the popup invisible until its position can be calculated
                    val popupModifier = androidx.compose.ui.draw.a_2.a(
                        androidx.compose.ui.layout.a_2.k(tagged, callback as (Any?) -> Any?),
                        if (popup.canCalculatePosition) 1.0f else 0.0f
                    )
                    // PopupContent wraps the state, and composableLambda ties it to this composer
                    // under the fixed key 606497925.
                    val popupContent = ComposableBlocks.composableLambda(606497925, PopupContent(state as State<*>, 2), impl)
                    val measurePolicy = MeasurePolicies.empty
                    val keyHash = impl.compositeKeyHash
                    val localMap = impl.currentCompositionLocalMap()
                    // The modifier is materialized before the node starts and is set on the node
                    // only after the measure policy, locals and key hash.
                    val materialized = ModifierMaterializer.materialize(impl, popupModifier)
                    val factory = NodeUpdaters.constructor
                    if (impl.applier !is Applier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set(impl, measurePolicy, NodeUpdaters.setMeasurePolicy)
                    Updater.set(impl, localMap, NodeUpdaters.setLocalMap)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        ComposeHelpers.applyKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    Updater.set(impl, materialized, NodeUpdaters.setModifier)
                    popupContent.invoke(impl, 6)
                    // Only the node is closed here, because this branch opens no replaceable
                    // groups.
                    impl.end(true)
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            10 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    (owner as NavContentHolder).content.invoke(state as BackStackEntry, composer, 0)
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            11 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    KeyedContent.provide(owner as SaveableState, state as (Any?, Any?) -> Any?, composer, 0)
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            12 -> {
                if ((changed and 3) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    // The content comes from the entry's own destination and receives the animated
                    // scope taken from state together with the entry.
                    val entry = owner as BackStackEntry
                    val destination = entry.destination as Destination
                    val animatedScope = state as AnimatedScope
                    destination.content.invoke(animatedScope, entry, composer, 0)
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
            else -> {
                // Builds the onboarding reminder page inside the column scope given as owner. It
                // shows a header, a weighted element, the progress question, a clickable row with
                // the reminder time and an edit icon, and another weighted element. The time
                // picker dialog follows when it is requested.
                if ((changed and 11) != 2 || !(composer as ComposerImpl).isSkipping()) {
                    OnboardingUtils.OnboardingHeader(R.string.onboarding_reminder_page_title,
                        null, false, null, composer, 6, 14)
                    val columnScope = owner as ColumnContentScope
                    androidx.compose.foundation.layout.b_2.b(
                        ScopeModifiers.weight(columnScope, ModifierRoot.INSTANCE, 0.5f), composer)
                    val question = StringResources.stringResource(R.string.goal_ask_about_progress, composer)
                    val bodyStyle = ThemeAccess.typography(composer).bodyStyle
                    val fullWidth = androidx.compose.foundation.layout.c_2.d(ModifierRoot.INSTANCE, 1.0f)
                    val padding = 16f
                    // The question spans the full width with a value of 25 and a padding value of
                    // 16 passed to the padding helper, and uses the theme body style.
                    TextComponents.text(question, androidx.compose.foundation.layout.b_2.l(fullWidth, 25f, padding),
                        0L, 0L, null, null, null, 0L, null,
                        TextAlignment(3), 0L, 0, false, 0, 0, null, bodyStyle, composer, 48, 0, 65020)
                    val wrapped = androidx.compose.foundation.layout.c_2.o()
                    val alignElement = HorizontalAlignElement()
                    // The reminder may be null. In that case the row still shows a default time,
                    // ReminderClick receives null, and the dialog is never composed.
                    val reminder = state as ReminderSettings?
                    val clickable = androidx.compose.foundation.a_2.i((wrapped as ChainableModifier).then(alignElement),
                        false, null, ReminderClick(reminder, 1), 7)
                    // This row is emitted without replaceable groups around it, so a single
                    // end(true) after the icon closes it.
                    val measurePolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, Alignments.centerVertically, composer, 48)
                    val impl = composer as ComposerImpl
                    val keyHash = impl.compositeKeyHash
                    val localMap = impl.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, clickable)
                    val factory = NodeUpdaters.constructor
                    if (impl.applier !is Applier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set(composer, measurePolicy, NodeUpdaters.setMeasurePolicy)
                    Updater.set(composer, localMap, NodeUpdaters.setLocalMap)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        ComposeHelpers.applyKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    Updater.set(composer, materialized, NodeUpdaters.setModifier)
                    // Shows the reminder's stored time string, or a fixed default when there are
                    // no reminder settings.
                    val timeText: String = if (reminder != null) {
                        reminder.timeState.value as String
                    } else {
                        "19:30"
                    }
                    // The time text copies the body style with underline decoration and is drawn
                    // in MediumGray with the padding value of 16.
                    val timeStyle = TextStyleSpec.copyOf(0, 16773119, 0L, 0L, 0L, 0L, null,
                        ThemeAccess.typography(composer).bodyStyle, null, null, null, TextDecorations.underline)
                    val gray = ColorResources.colorResource(R.color.MediumGray, composer)
                    TextComponents.text(timeText, androidx.compose.foundation.layout.b_2.k(ModifierRoot.INSTANCE, padding),
                        gray, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, timeStyle, composer, 48, 0, 65528)
                    // The pen icon is drawn after the time text inside the same row and carries
                    // "Modify" as its description.
                    androidx.compose.foundation.a_2.b(Effects.painterResource(R.drawable.pen_green, composer, 6), "Modify",
                        null, null, null, 0.0f, null, composer, 56, 124)
                    impl.end(true)
                    androidx.compose.foundation.layout.b_2.b(
                        ScopeModifiers.weight(columnScope, ModifierRoot.INSTANCE, 1.0f), composer)
                    // The dialog is composed only while the reminder's dialogState is true. It is
                    // emitted after the row is closed, so it is not a child of the row node.
                    if (reminder != null && reminder.dialogState.value as Boolean) {
                        ReminderDialogs.timePickerDialog(reminder, composer, 8)
                    }
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?): Any? {
        return when (kind) {
            0, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 -> {
                invokeContent(o as Composer, (o1 as Number).toInt())
                Unit
            }
            1 -> {
                val scope = o as SubcomposeMeasureContext
                val constraints = (o1 as PackedConstraints).value
                val measureScope = MeasureScopeImpl(owner as ItemContentFactory, scope)
                (state as (Any?, Any?) -> Any?).invoke(measureScope, PackedConstraints(constraints)) as MeasureResult
            }
            3 -> {
                // The incoming float is a running target, and the owner holds the amount already
                // consumed, so only the difference is scrolled. Example: with 10 consumed and a
                // target of 25 the delta is 15; if scrollBy returns 12, consumed becomes 22.
                val floatValue = (o as Number).toFloat()
                val consumed = owner as Ref.FloatRef
                val delta = floatValue - consumed.element
                val scrolled = (state as ScrollingScope).scrollBy(delta)
                consumed.element += scrolled
                Unit
            }
            else -> {
                // The fallback ignores the first argument. It stores the context element into the
                // owner array at the index held in state and then increments that index; an index
                // past the array's end throws.
                val element = o1 as CoroutineContext.Element
                (owner as Array<CoroutineContext?>)[(state as Ref.IntRef).element++] = element
                Unit
            }
        }
    }

}
