/*
 * Builds one of three composable bodies chosen by variant, casting scope, pageState, pageItems and
 * onNext to different types per variant. Variant 0 renders an animated content item: it registers
 * a remembered MultiCallback as a disposable effect and stores the item's transition under
 * pageState. It then calls onNext with a remembered ContentScopeImpl. Variant 1 hosts a lazy
 * layout: it remembers an item factory and a SubcomposeState, wires an optional prefetch
 * scheduler, and subcomposes with a remembered measure policy. Variant 2 returns a modifier that
 * draws a blinking cursor only while the window and the field are focused.
 */
package app.animation

import android.view.View

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import callbacks.MultiCallback
import composition.Remembered
import core.UnitValue
import cursor.CursorAnimation
import effects.Effects
import functions.Func1
import functions.Func2
import functions.Func3
import functions.Func4
import graphics.BrushSpec
import graphics.SolidBrush
import layout.SubcomposeState
import lazylayout.ItemContentFactory
import lazylayout.ItemProviderLambda
import lazylayout.ItemReusePolicy
import lazylayout.MeasurePolicyLambda
import lazylayout.PrefetchState
import lazylayout.ViewPrefetchScheduler
import platform.PlatformLocals
import platform.WindowInfoImpl
import runtime.UiComposer
import runtime.UiComposerImpl
import runtime.ValueHolder
import saveable.SaveableHolder
import statelists.StateList
import subcompose.Subcompose
import textfield.CursorBlinkEffect
import textfield.CursorDrawer
import textfield.FieldState
import textinput.FieldValue
import textinput.OffsetMap
import textlayout.TextSpan
import transition.SharedLambda
import ui.UiModifier
import ui.UiModifierRoot

/**
 * Three-argument composable lambda; [variant] selects which body runs.
 *
 * variant 0: animated content item that registers its transition and renders the content.
 * variant 1: lazy layout host with optional prefetching.
 * variant 2: modifier factory that draws a blinking cursor while the field is focused.
 */
class OnboardingPageLambda(
    val scope: Any?,
    val pageState: Any?,
    val pageItems: Any?,
    val onNext: Any?,
    val variant: Int,
) : kotlin.jvm.internal.Lambda<Any?>(3), Func3 {

    /**
     * Variants 0 and 1 return Unit, and variant 2 returns the modifier it builds. Every remembered
     * value is rebuilt when its key check reports a change or its slot still holds
     * Remembered.EMPTY. i1 = 4 is the bit that marks a changed scope.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val r = UnitValue.INSTANCE
        val g = Remembered.EMPTY
        val i1 = 4
        var i2 = 1
        when (variant) {
            0 -> {
                val animScope = p1 as ContentScope
                val k = p2 as UiComposer
                val i = (p3 as Number).toInt()
                // The flags are completed only when mask 6 is empty. Bit 8 chooses changedInstance
                // over changed, then 4 is added for a changed scope and 2 for an unchanged one.
                // Example: i = 16 with an unchanged scope gives 18, and 18 and 0x13 = 18, so the
                // body may skip. A changed scope gives 20, and 20 and 0x13 = 16, so it renders.
                val dirty = if ((i and 6) == 0) {
                    val scopeChanged = if ((i and 8) == 0) (k as UiComposerImpl).changed(animScope)
                    else (k as UiComposerImpl).changedInstance(animScope)
                    i or (if (!scopeChanged) 2 else i1)
                } else i
                if ((dirty and 0x13) == 18) {
                    val skipping = k as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return r
                    }
                }
                val visible = scope as StateList
                val composer = k as UiComposerImpl
                // The callback is rebuilt when the visibility list, pageState or the transition
                // scope changes. MultiCallback(2, ...) receives all three values and is registered
                // through disposableEffect with animScope.
                val changed = composer.changed(visible) or composer.changedInstance(pageState)
                val transitionScope = pageItems as ContentTransitionScope
                val changedAll = changed or composer.changedInstance(transitionScope)
                var enter = composer.rememberedValue()
                if (changedAll || enter === g) {
                    enter = MultiCallback(2, visible, pageState, transitionScope)
                    composer.updateRememberedValue(enter)
                }
                Effects.disposableEffect(animScope, enter as Func1, composer)
                val targetAnim = transitionScope.targetSizes
                com.google.android.gms.internal.play_billing.c_2.h(
                    "null cannot be cast to non-null type androidx.compose.animation.AnimatedVisibilityScopeImpl",
                    animScope
                )
                // The item's transition is stored in targetSizes under pageState. animScope must
                // be a VisibilityScopeImpl, or the cast fails.
                targetAnim.store(pageState, (animScope as VisibilityScopeImpl).transition)
                // ContentScopeImpl has no keys, so it is created once per item and kept.
                var nextVal = composer.rememberedValue()
                if (nextVal === g) {
                    nextVal = ContentScopeImpl()
                    composer.updateRememberedValue(nextVal)
                }
                // onNext must be a Func4. It receives the content scope, pageState, the composer
                // and flag 0.
                val contentScope = nextVal as ContentScopeImpl
                (onNext as Func4).invoke(contentScope, pageState, composer, 0)
                return r
            }
            1 -> {
                val dotScope = p1 as SaveableHolder
                val k = p2 as UiComposer
                (p3 as Number).toInt()
                // In this variant the p3 flags are cast and then ignored. onNext is the
                // ValueHolder passed to ItemProviderLambda(colors, 0).
                val colors = onNext as ValueHolder
                val composer = k as UiComposerImpl
                // The item factory, and the SubcomposeState built on its ItemReusePolicy, are
                // remembered without keys. They therefore keep the first dotScope and colors this
                // call site saw.
                var znFooter = composer.rememberedValue()
                if (znFooter === g) {
                    znFooter = ItemContentFactory(dotScope, ItemProviderLambda(colors, 0))
                    composer.updateRememberedValue(znFooter)
                }
                val pagerStateFooter = znFooter as ItemContentFactory
                var snapFlowFooter = composer.rememberedValue()
                if (snapFlowFooter === g) {
                    snapFlowFooter = SubcomposeState(ItemReusePolicy(pagerStateFooter))
                    composer.updateRememberedValue(snapFlowFooter)
                }
                val flowFooter = snapFlowFooter as SubcomposeState
                // scope may be null, and prefetch wiring runs only for a PrefetchState. Each
                // branch opens and closes its own replace group (205264983 or 205858881).
                val scrollHandler = scope as PrefetchState?
                if (scrollHandler != null) {
                    composer.startReplaceGroup(205264983)
                    // A scheduler already on the PrefetchState is used unchanged. Otherwise a
                    // ViewPrefetchScheduler is remembered for the View read from
                    // AndroidCompositionLocals_androidKt.f, and it is rebuilt when that View
                    // changes.
                    var layoutInfoProvider = scrollHandler.scheduler
                    if (layoutInfoProvider == null) {
                        composer.startReplaceGroup(6622915)
                        val hostView = composer.consume(AndroidCompositionLocals_androidKt.f) as View
                        val viewChanged = composer.changed(hostView)
                        var binding = composer.rememberedValue()
                        if (viewChanged || binding === g) {
                            binding = ViewPrefetchScheduler(hostView)
                            composer.updateRememberedValue(binding)
                        }
                        val viewScheduler = binding as ViewPrefetchScheduler
                        composer.endGroup(false)
                        layoutInfoProvider = viewScheduler
                    } else {
                        composer.startReplaceGroup(6621830)
                        composer.endGroup(false)
                    }
                    // The same four values serve as the disposable effect's keys and as the
                    // rebuild condition for SharedLambda(..., 1). A new scheduler, factory or
                    // SubcomposeState therefore gives both a new lambda and new keys.
                    val keys = arrayOf<Any?>(scrollHandler, pagerStateFooter, flowFooter, layoutInfoProvider)
                    val reactiveUpdate = composer.changed(scrollHandler) or composer.changedInstance(pagerStateFooter) or
                        composer.changedInstance(flowFooter) or composer.changedInstance(layoutInfoProvider)
                    var effect = composer.rememberedValue()
                    if (reactiveUpdate || effect === g) {
                        effect = SharedLambda(scrollHandler, pagerStateFooter, flowFooter, layoutInfoProvider, 1)
                        composer.updateRememberedValue(effect)
                    }
                    Effects.disposableEffectKeys(keys, effect as Func1, composer)
                    composer.endGroup(false)
                } else {
                    composer.startReplaceGroup(205858881)
                    composer.endGroup(false)
                }
                // c_2.a receives pageState as a UiModifier together with the PrefetchState, which
                // may be null. Its result is the modifier passed to subcomposeLayout.
                val scrollableState = androidx.compose.foundation.lazy.layout.c_2.a(pageState as UiModifier, scrollHandler)
                // The measure policy is rebuilt when the factory or the Func2 in pageItems
                // changes.
                val factoryChanged = composer.changed(pagerStateFooter)
                val measure = pageItems as Func2
                val listModifier = factoryChanged or composer.changed(measure)
                var handlerObj = composer.rememberedValue()
                if (listModifier || handlerObj === g) {
                    handlerObj = MeasurePolicyLambda(pagerStateFooter, 1, measure)
                    composer.updateRememberedValue(handlerObj)
                }
                Subcompose.subcomposeLayout(flowFooter, scrollableState, handlerObj as Func2, composer, 8, 0)
                return r
            }
            else -> {
                val modifier = p1 as UiModifier
                val k = p2 as UiComposer
                (p3 as Number).toInt()
                val composer = k as UiComposerImpl
                // This group wraps both inner branches and is closed by the final endGroup before
                // returning.
                composer.startReplaceGroup(-84507373)
                // A single CursorAnimation is kept per call site and shared by the blink effect
                // and the drawer.
                var heightSaverState = composer.rememberedValue()
                if (heightSaverState === g) {
                    heightSaverState = CursorAnimation()
                    composer.updateRememberedValue(heightSaverState)
                }
                val heightState = heightSaverState as CursorAnimation
                // scope is the cursor brush. i2 starts at 1 and is cleared only in the solid-brush
                // case below.
                val stepContent = scope as BrushSpec
                // A solid brush with the value 16 draws no cursor.
                if (stepContent is SolidBrush && stepContent.value == 16L) {
                    i2 = 0
                }
                val headerModifier: UiModifier
                // Drawing needs all four conditions: a focused window from
                // PlatformLocals.windowInfo, focus on the FieldState in pageState, a collapsed
                // selection in pageItems, and i2 still set. If any one fails, no effect starts and
                // the empty modifier is returned.
                if ((composer.consume(PlatformLocals.windowInfo) as WindowInfoImpl).isWindowFocused() &&
                    (pageState as FieldState).hasFocus() &&
                    TextSpan.isCollapsed((pageItems as FieldValue).selection) &&
                    i2 != 0
                ) {
                    val fieldState = pageState as FieldState
                    val fieldValue = pageItems as FieldValue
                    composer.startReplaceGroup(808320157)
                    // launchedEffect receives the text and a TextSpan of the selection, along with
                    // a CursorBlinkEffect that is rebuilt only for a new animation instance.
                    val clipShape = TextSpan(fieldValue.selection)
                    val clipKey = composer.changedInstance(heightState)
                    var painterSaver = composer.rememberedValue()
                    if (clipKey || painterSaver === g) {
                        painterSaver = CursorBlinkEffect(heightState, null)
                        composer.updateRememberedValue(painterSaver)
                    }
                    val blink = painterSaver as Func2
                    Effects.launchedEffect(fieldValue.text, clipShape, blink, composer)
                    val animChanged = composer.changedInstance(heightState)
                    val navigator = onNext as OffsetMap
                    // The CursorDrawer is rebuilt when the animation, the OffsetMap in onNext, the
                    // field value, the field state or the brush changes. a_2.f then applies it to
                    // the incoming modifier.
                    val drawChanged = animChanged or composer.changedInstance(navigator) or composer.changed(fieldValue) or
                        composer.changedInstance(fieldState) or composer.changed(stepContent)
                    var drawer = composer.rememberedValue()
                    if (drawChanged || drawer === g) {
                        drawer = CursorDrawer(heightState, navigator, fieldValue, fieldState, stepContent, 0)
                        composer.updateRememberedValue(drawer)
                    }
                    headerModifier = androidx.compose.ui.draw.a_2.f(modifier, drawer as Func1)
                    composer.endGroup(false)
                } else {
                    composer.startReplaceGroup(809534830)
                    composer.endGroup(false)
                    headerModifier = UiModifierRoot.EMPTY
                }
                composer.endGroup(false)
                // The caller receives either the cursor-drawing modifier or UiModifierRoot.EMPTY.
                return headerModifier
            }
        }
    }
}
