/*
 * Implements a single two-argument function object whose integer kind selects one of several
 * unrelated behaviours. These are turning text-style values into saveable forms, drawing small
 * onboarding UI pieces, failing pending data-store updates, writing navigation controller state
 * into a Bundle, and folding or combining execution contexts. The companion holds one shared
 * instance per kind, and invoke dispatches on kind. UI kinds go through renderContent and context
 * kinds 22 and 23 through combineContext, and each of those switches on kind again. The only state
 * is the immutable kind, so each instance can be reused freely.
 */
package app.onboarding2

import android.os.Bundle
import android.os.Parcelable
import androidx.camera.extensions.internal.sessionprocessor.f_2
import androidx.navigation.NavBackStackEntryState
import annotated.RangedValue
import checks.ValueChecks
import collections.ArrayQueue
import collections.MapCopies
import composition.UiComposer
import composition.UiComposerImpl
import contexts.ContextElement
import contexts.ContextInterceptor
import contexts.EmptyExecutionContext
import contexts.ExecutionContext
import contexts.JoinedContext
import datastore.UpdateMessage
import datastore.UpdateRequest
import fi.seehowyoueat.coach.R
import functions.BinaryFunction
import graphics.ColorValue
import icons.IconVectors
import java.util.concurrent.CancellationException
import jobs.DeferredResult
import jobs.FailedState
import jobs.JobBase
import keys.ContextKeys
import kotlin.jvm.internal.Lambda
import navigation.DestinationNavigator
import navigation.HostNavigationController
import navigation.NavigationController
import navigation.StackEntry
import painters.PainterLoader
import results.NoValue
import saving.SaveScope
import sizing.SizeUnits
import strings.StringResources
import texts.BodyTexts
import textstyles.FloatPair
import textstyles.UnitPair
import textstyles.WrappedValue
import theme.ThemeAccess
import threads.ThreadFoldState
import units.UnitType
import units.UnitValue
import widgets.IconViews
import widgets.TextViews

/**
 * The kind is fixed at construction and decides every branch below. An instance built with a kind
 * missing from invoke's cases falls to the final cast branch.
 */
class SwitchLambda(@JvmField val kind: Int) : Lambda<Any?>(2), BinaryFunction {
    /**
     * Each shared instance is bound to one kind. Kinds 10, 14 and 15 have no instance here but are
     * still handled by the branches below.
     */
    companion object {
        @JvmField
        val textStyleSaver = SwitchLambda(0)
        @JvmField
        val singleValueSaver = SwitchLambda(1)
        @JvmField
        val fontSizeSaver = SwitchLambda(2)
        @JvmField
        val offsetSaver = SwitchLambda(3)
        @JvmField
        val borderSaver = SwitchLambda(4)
        @JvmField
        val intPairSaver = SwitchLambda(5)
        @JvmField
        val optionalFloatSaver = SwitchLambda(6)
        @JvmField
        val stringSaver = SwitchLambda(7)
        @JvmField
        val textSaver = SwitchLambda(8)
        @JvmField
        val spanSaver = SwitchLambda(9)
        @JvmField
        val placeholderContent = SwitchLambda(11)
        @JvmField
        val dataStoreErrorHandler = SwitchLambda(12)
        @JvmField
        val navControllerStateSaver = SwitchLambda(13)
        @JvmField
        val firstOnboardingContent = SwitchLambda(16)
        @JvmField
        val goalPlaceholderContent = SwitchLambda(17)
        @JvmField
        val closeIconContent = SwitchLambda(18)
        @JvmField
        val secondOnboardingContent = SwitchLambda(19)
        @JvmField
        val backContent = SwitchLambda(20)
        @JvmField
        val joinedNamesFolder = SwitchLambda(21)
        @JvmField
        val contextCombiner = SwitchLambda(22)
        @JvmField
        val contextReducer = SwitchLambda(23)
        @JvmField
        val booleanFolder = SwitchLambda(24)
        @JvmField
        val equalityCheck = SwitchLambda(25)
        @JvmField
        val intIncrement = SwitchLambda(26)
        @JvmField
        val firstArgSelector = SwitchLambda(27)
        @JvmField
        val nullReturner = SwitchLambda(28)
        @JvmField
        val identityFallback = SwitchLambda(29)
    }

    /**
     * The first argument is a save scope, composer, update message, accumulator or context,
     * depending on kind. The second is the value being processed. Both are cast without checks, so
     * a mismatched pair throws ClassCastException.
     */
    override fun invoke(saverScope: Any?, value: Any?): Any? {
        when (kind) {
            // Each nested style property goes through its matching saver with the same scope.
            // Colours, font size and letter spacing are first wrapped in ColorValue or UnitValue.
            // fontStyle, fontSynthesis and fontFeatureSettings pass through unconverted, with a
            // constant -1 between them. The argument order is the only record of which slot holds
            // which property.
            0 -> {
                val scope = saverScope as SaveScope
                val style = value as SpanStyleData
                return f_2.e(
                    TextSavers.save(ColorValue(style.color()), TextSavers.colorSaver, scope),
                    TextSavers.save(UnitValue(style.fontSize), TextSavers.unitSaver, scope),
                    TextSavers.save(style.fontWeight, TextSavers.fontWeightSaver, scope),
                    style.fontStyle,
                    style.fontSynthesis,
                    -1,
                    style.fontFeatureSettings,
                    TextSavers.save(UnitValue(style.letterSpacing), TextSavers.unitSaver, scope),
                    TextSavers.save(style.baselineShift, TextSavers.baselineShiftSaver, scope),
                    TextSavers.save(style.geometricTransform, TextSavers.geometricTransformSaver, scope),
                    TextSavers.save(style.localeList, TextSavers.localeListSaver, scope),
                    TextSavers.save(ColorValue(style.background), TextSavers.colorSaver, scope),
                    TextSavers.save(style.decoration, TextSavers.decorationSaver, scope),
                    TextSavers.save(style.shadow, TextSavers.shadowSaver, scope),
                )
            }

            // This branch unwraps the stored value and ignores the scope.
            1 -> return (value as WrappedValue).value
            // This branch keeps only the two floats in order (first, then second), and the scope
            // is unused.
            2 -> return f_2.e((value as FloatPair).first, (value as FloatPair).second)
            // Each offset component is wrapped in UnitValue and saved separately with the unit
            // saver.
            3 -> {
                val offset = value as UnitPair
                val scope = saverScope as SaveScope
                return f_2.e(
                    TextSavers.save(UnitValue(offset.first), TextSavers.unitSaver, scope),
                    TextSavers.save(UnitValue(offset.second), TextSavers.unitSaver, scope)
                )
            }

            // The four interaction styles are saved in a fixed order: normal, focused, hovered,
            // pressed. Each uses spanStyleSaver.
            4 -> {
                val scope = saverScope as SaveScope
                val border = value as StyleSet
                return f_2.e(
                    TextSavers.save(border.normal, TextSavers.spanStyleSaver, scope),
                    TextSavers.save(border.focused, TextSavers.spanStyleSaver, scope),
                    TextSavers.save(border.hovered, TextSavers.spanStyleSaver, scope),
                    TextSavers.save(border.pressed, TextSavers.spanStyleSaver, scope)
                )
            }

            // The start comes from the high 32 bits of the packed long. For example, packed = (3L
            // shl 32) or 7 gives a start of 3. The second element comes from PackedRange.endOf.
            5 -> {
                val packed = (value as PackedRange).packed
                return f_2.e(
                    (packed shr 32).toInt(),
                    PackedRange.endOf(packed)
                )
            }

            // An unspecified unit returns false instead of a pair. Any other unit yields its
            // numeric value and its UnitType.
            6 -> {
                val packed = (value as UnitValue).packed
                return if (UnitValue.equal(packed, UnitValue.UNSPECIFIED)) {
                    false
                } else {
                    f_2.e(
                        UnitValue.value(packed),
                        UnitType(UnitValue.type(packed))
                    )
                }
            }

            // Links are reduced to their target and tagged text to its text, so the scope plays no
            // part.
            7 -> return (value as LinkTarget).target
            8 -> return (value as TagText).text
            // The item is saved with plainSaver, and its range is repacked into PackedRange before
            // going through rangeSaver.
            9 -> {
                val scope = saverScope as SaveScope
                val text = value as RangedValue
                return f_2.e(
                    TextSavers.save(text.item, TextSavers.plainSaver, scope),
                    TextSavers.save(PackedRange(text.range), TextSavers.rangeSaver, scope)
                )
            }

            // The second argument carries the composer's change flags as a Number. Drawing happens
            // as a side effect, and the branch returns NoValue.
            10, 11, 14, 15, 16, 17, 18, 19, 20 -> {
                renderContent(saverScope as UiComposer, (value as Number).toInt())
                return NoValue.INSTANCE
            }

            // Only UpdateRequest messages have their deferred ack completed, and other message
            // types are ignored. A null failure is replaced by a CancellationException, so the
            // waiter always receives a failed state and never a missing cause.
            12 -> {
                val store = saverScope as UpdateMessage
                val failure = value as Throwable?
                if (store is UpdateRequest) {
                    val throwable = failure ?: CancellationException(
                        "DataStore scope was cancelled before updateData could complete"
                    )
                    val completion: JobBase = store.ack as DeferredResult
                    completion.completeState(FailedState(throwable, false))
                }
                return NoValue.INSTANCE
            }

            // The controller state is written into a Bundle that is created only when at least one
            // section has data. If every section is empty, null is returned.
            13 -> {
                val state: NavigationController = value as HostNavigationController
                var saved: Bundle? = null
                val states = ArrayList<String>()
                val entries = Bundle()
                // The navigator map is copied before iteration. Only navigators whose onSaveState
                // returns non-null are recorded, and their names are kept in insertion order
                // alongside the bundles.
                for ((key, navigator) in MapCopies.copy(state.navigators.byName)) {
                    key as String
                    val navigatorState = (navigator as DestinationNavigator).onSaveState()
                    if (navigatorState != null) {
                        states.add(key)
                        entries.putBundle(key, navigatorState)
                    }
                }
                // The names list is stored inside the navigator bundle, so that bundle carries
                // both the per-name entries and their index.
                if (states.isNotEmpty()) {
                    saved = Bundle()
                    entries.putStringArrayList(
                        "android-support-nav:controller:navigatorState:names",
                        states
                    )
                    saved.putBundle("android-support-nav:controller:navigatorState", entries)
                }
                // Back-stack entries are converted to NavBackStackEntryState in queue order, and
                // the array size is set from itemCount.
                if (!state.backQueue.isEmpty()) {
                    if (saved == null) saved = Bundle()
                    val backstack = arrayOfNulls<Parcelable>(state.backQueue.itemCount)
                    for ((index, entry) in state.backQueue.withIndex()) {
                        entry as StackEntry
                        backstack[index] = NavBackStackEntryState(entry)
                    }
                    saved.putParcelableArray(
                        "android-support-nav:controller:backStack",
                        backstack
                    )
                }
                // IDs and UUIDs are written in the same loop, so index i of the int array matches
                // element i of the string list.
                if (state.backStackMap.isNotEmpty()) {
                    if (saved == null) saved = Bundle()
                    val ids = IntArray(state.backStackMap.size)
                    val uuids = ArrayList<String>()
                    var index = 0
                    for ((id, uuid) in state.backStackMap) {
                        ids[index++] = (id as Number).toInt()
                        uuids.add(uuid as String)
                    }
                    saved.putIntArray(
                        "android-support-nav:controller:backStackDestIds",
                        ids
                    )
                    saved.putStringArrayList(
                        "android-support-nav:controller:backStackIds",
                        uuids
                    )
                }
                // Each saved back-stack key gets its own parcelable array under a key-suffixed
                // entry. The list of keys is then stored so those entries can be located.
                if (state.backStackStates.isNotEmpty()) {
                    if (saved == null) saved = Bundle()
                    val keys = ArrayList<String>()
                    for ((key, entries) in state.backStackStates) {
                        key as String
                        entries as ArrayQueue
                        keys.add(key)
                        val states = arrayOfNulls<Parcelable>(entries.itemCount)
                        for ((index, entry) in entries.withIndex()) {
                            states[index] = entry as NavBackStackEntryState
                        }
                        saved.putParcelableArray(
                            "android-support-nav:controller:backStackStates:$key",
                            states
                        )
                    }
                    saved.putStringArrayList(
                        "android-support-nav:controller:backStackStates",
                        keys
                    )
                }
                // The deepLinkHandled flag is written only when it is true. A false value leaves
                // the key absent.
                if (state.deepLinkHandled) {
                    if (saved == null) saved = Bundle()
                    saved.putBoolean(
                        "android-support-nav:controller:deepLinkHandled",
                        state.deepLinkHandled
                    )
                }
                return saved
            }

            // This branch folds elements into a comma-separated string. For example, "" with
            // element a gives "a", and "a" with element b gives "a, b".
            21 -> {
                val accumulator = saverScope as String
                val element = value as ContextElement
                return if (accumulator.isEmpty()) element.toString()
                else "$accumulator, $element"
            }

            // Kinds 22 and 23 share this call, but combineContext dispatches on kind again, so the
            // two produce different results.
            22 -> {
                val context = saverScope as ExecutionContext
                return combineContext(value as ContextElement, context)
            }

            23 -> {
                val context = saverScope as ExecutionContext
                return combineContext(value as ContextElement, context)
            }

            // Returns the accumulator unchanged and ignores the element.
            24 -> return saverScope as Boolean
            25 -> return saverScope == value
            // This branch counts calls. An accumulator of 4 returns 5.
            26 -> return (saverScope as Number).toInt() + 1
            27 -> return saverScope
            // The first argument is passed to ValueChecks, and the result is always null.
            28 -> {
                ValueChecks.checkValue(saverScope)
                return null
            }

            else -> return saverScope as ThreadFoldState
        }
    }

    /**
     * The value argument holds the composer's change flags and is tested with bit masks before
     * anything is drawn.
     */
    fun renderContent(saverScope: UiComposer, value: Int) {
        when (kind) {
            // For kinds 10 and 11 the group is skipped only when the low two bits equal 2 (value 2
            // or 6) and the composer agrees to skip. Otherwise nothing happens.
            10, 11 -> {
                // Nothing to draw; only honour a skip request.
                if ((value and 3) == 2) {
                    val composer = saverScope as UiComposerImpl
                    if (composer.shouldSkip()) {
                        composer.skipGroup()
                    }
                }
                return
            }
        }
        // Bits 0, 1 and 3 are tested together. Value 2 passes, while value 3 or 10 fails and leads
        // to drawing. The early return matters because the group must not be both skipped and
        // drawn.
        if ((value and 0xb) == 2) {
            val composer = saverScope as UiComposerImpl
            if (composer.shouldSkip()) {
                composer.skipGroup()
                return
            }
        }
        when (kind) {
            // Kinds 14, 15 and 18 all draw the same close vector icon with the fixed close tint.
            14, 15, 18 -> IconViews.drawVectorIcon(
                IconVectors.close(),
                "Close",
                null,
                ColorValue.CLOSE_TINT,
                saverScope,
                3120,
                4
            )

            // Kinds 16 and 19 differ only in the string resource they show.
            16 -> BodyTexts.show(R.string.first_onboarding_view_text, null, true, null, saverScope, 390, 0b1010)
            17 -> {
                val hint = StringResources.load(R.string.GOAL_PLACEHOLDER, saverScope)
                val textStyle = ThemeAccess.current(saverScope).textStyle
                // The theme's current text style is copied with a size built from
                // SizeUnits.of(20). The result is passed as the style of the placeholder text.
                val hintStyle = TextStyleData.copyWith(
                    0, 16777213, 0L, SizeUnits.of(20), 0L, 0L, null, textStyle, null, null, null, null
                )
                TextViews.drawText(
                    hint, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    hintStyle, saverScope, 0, 0, 65534
                )
            }

            19 -> BodyTexts.show(R.string.second_onboarding_view_text, null, true, null, saverScope, 390, 0b1010)
            else -> IconViews.drawPainterIcon(
                PainterLoader.load(R.drawable.back_green, saverScope, 6),
                "Back",
                null,
                ColorValue.BACK_TINT,
                saverScope,
                3128,
                4
            )
        }
    }

    /**
     * Kind 22 merges an element into a context with its own placement rules. Every other kind,
     * here kind 23, delegates to context.plus.
     */
    fun combineContext(element: ContextElement, context: ExecutionContext): ExecutionContext {
        return when (kind) {
            22 -> {
                var combined: ExecutionContext = element
                // Any existing element with the same key is removed first, so the new element
                // replaces it and is not duplicated.
                val remaining = context.minusKey(element.key)
                val empty = EmptyExecutionContext.INSTANCE
                // When removal leaves the empty context, the result is the element alone.
                if (remaining !== empty) {
                    val interceptorKey = ContextKeys.INTERCEPTOR
                    val interceptor = remaining.get(interceptorKey) as ContextInterceptor?
                    combined = if (interceptor == null) {
                        JoinedContext(element, remaining)
                    } else {
                        // Keep the interceptor outermost so it is found quickly.
                        val left = remaining.minusKey(interceptorKey)
                        // With an interceptor present and nothing else left, the result is the
                        // interceptor joined with the element. Otherwise the element and the
                        // remainder are nested inside the interceptor.
                        if (left === empty) {
                            JoinedContext(interceptor, element)
                        } else {
                            JoinedContext(interceptor, JoinedContext(element, left))
                        }
                    }
                }
                combined
            }

            else -> context.plus(element)
        }
    }
}
