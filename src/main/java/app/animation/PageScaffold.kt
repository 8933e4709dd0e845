/*
 * Renders one of two scaffold pieces chosen by variant, casting the six constructor values per
 * variant. Variant 0 wraps an animated content item. It remembers a TransformSpec from the
 * onAction factory, picks an exit spec, and keeps a VisibilityFlag set from c_2.c of pagerState
 * and the target state. It then passes these to EnterExit.animatedEnterExit, with variant 0 of
 * OnboardingPageLambda as the content. Variant 1 draws a top bar whose header is built from four
 * strings and a style, followed by a back icon button that calls title.
 */
package app.animation

import bars.TopBars

import buttons.Buttons

import composition.Remembered

import core.UnitValue

import enterexit.EnterExit

import functions.Func0
import functions.Func1
import functions.Func2
import functions.Func3
import functions.Func4

import header.HeaderContent
import header.HeaderStyle

import lambdas.ComposableLambdas

import modifiers.ModifierExt

import nodes.ModifierNode

import runtime.UiComposer
import runtime.UiComposerImpl

import statelists.StateList

import theme.AppTheme

import transition.StateTransition

/**
 * Two-argument composable lambda; [variant] selects the body.
 *
 * variant 0: one animated content item wrapped in an enter/exit animation.
 * variant 1: top bar with header content followed by a back button.
 */
class PageScaffold(
    val title: Any?,
    val pagerState: Any?,
    val onAction: Any?,
    val uiState: Any?,
    val strings: Any?,
    val sheetState: Any?,
    val variant: Int,
) : kotlin.jvm.internal.Lambda<Any?>(2), Func2 {

    /**
     * arg1 carries the caller's flags. Variant 0 masks them with 3 and variant 1 with 0xb, and
     * either skips only when the result is 2 and the composer reports skipping.
     */
    fun renderContent(k: UiComposer, arg1: Int) {
        when (variant) {
            0 -> {
                if ((arg1 and 3) == 2) {
                    val skipping = k as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return
                    }
                }
                val transformFactory = onAction as Func1
                val transitionScope = uiState as ContentTransitionScope
                val composer = k as UiComposerImpl
                var scrollBehaviorRemembered = composer.rememberedValue()
                val g = Remembered.EMPTY
                if (scrollBehaviorRemembered === g) {
                    // The TransformSpec is computed once per call site and is not recomputed if
                    // onAction or uiState changes later.
                    scrollBehaviorRemembered = transformFactory.invoke(transitionScope) as TransformSpec
                    composer.updateRememberedValue(scrollBehaviorRemembered)
                }
                val transform = scrollBehaviorRemembered as TransformSpec
                val transition = title as StateTransition
                // The exit spec is recomputed only when changedFlag reports a change in c_2.c of
                // the segment's initial state and pagerState. A true result gives ExitSpec.NONE. A
                // false one calls the factory again and takes that new TransformSpec's exit, not
                // the remembered transform's.
                val initialChanged = composer.changedFlag(
                    com.google.android.gms.internal.play_billing.c_2.c(transition.segment().initialState(), pagerState)
                )
                var exitRemembered = composer.rememberedValue()
                if (initialChanged || exitRemembered === g) {
                    exitRemembered = if (com.google.android.gms.internal.play_billing.c_2.c(transition.segment().initialState(), pagerState)) ExitSpec.NONE
                    else (transformFactory.invoke(transitionScope) as TransformSpec).exit
                    composer.updateRememberedValue(exitRemembered)
                }
                val exit = exitRemembered as ExitSpec
                var flagRemembered = composer.rememberedValue()
                if (flagRemembered === g) {
                    // The flag is created once from c_2.c of pagerState and the target state.
                    // After that, setValue refreshes it with the same test on every pass.
                    flagRemembered = VisibilityFlag(com.google.android.gms.internal.play_billing.c_2.c(pagerState, transition.targetState()))
                    composer.updateRememberedValue(flagRemembered)
                }
                val flag = flagRemembered as VisibilityFlag
                val enter = transform.enter
                val transformChanged = composer.changedInstance(transform)
                var layoutLambda = composer.rememberedValue()
                if (transformChanged || layoutLambda === g) {
                    // TransitionLambda(0, transform) is rebuilt only for a new transform instance.
                    // a_2.g turns it into the layout part of the modifier, which is then combined
                    // with the flag.
                    layoutLambda = TransitionLambda(0, transform)
                    composer.updateRememberedValue(layoutLambda)
                }
                val layoutModifier = androidx.compose.ui.layout.a_2.g(layoutLambda as Func3)
                val isTarget = com.google.android.gms.internal.play_billing.c_2.c(pagerState, transition.targetState())
                flag.state.setValue(isTarget)
                val modifier = ModifierExt.combine(layoutModifier as ModifierNode, flag)
                val keyChanged = composer.changedInstance(pagerState)
                var keyLambda = composer.rememberedValue()
                if (keyChanged || keyLambda === g) {
                    // KeyMatchLambda is rebuilt when pagerState changes, and ExitLambda when the
                    // exit spec changes. Both go to animatedEnterExit along with the enter spec
                    // from the remembered transform.
                    keyLambda = KeyMatchLambda(0, pagerState)
                    composer.updateRememberedValue(keyLambda)
                }
                val visibleFor = keyLambda as Func1
                val exitChanged = composer.changed(exit)
                var exitLambda = composer.rememberedValue()
                if (exitChanged || exitLambda === g) {
                    exitLambda = ExitLambda(0, exit)
                    composer.updateRememberedValue(exitLambda)
                }
                // In the content lambda, strings becomes scope, pagerState becomes pageState,
                // uiState becomes pageItems and sheetState becomes onNext of OnboardingPageLambda
                // variant 0.
                EnterExit.animatedEnterExit(
                    transition, visibleFor, modifier, enter, exit, exitLambda as Func2,
                    ComposableLambdas.composableLambda(
                        -616195562,
                        OnboardingPageLambda(strings as StateList, this.pagerState, transitionScope, sheetState as Func4, 0),
                        composer
                    ),
                    composer, 12582912, 64
                )
                return
            }

            else -> {
                if ((arg1 and 0xb) == 2) {
                    val skipping = k as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return
                    }
                }
                // pagerState, uiState, strings and sheetState must each be a non-null String, and
                // onAction a HeaderStyle, for HeaderContent to be built.
                TopBars.topBar(
                    null, 0L,
                    ComposableLambdas.composableLambda(
                        -331478404,
                        HeaderContent(pagerState as String, onAction as HeaderStyle, uiState as String, strings as String, sheetState as String),
                        k
                    ),
                    k, 384, 3
                )
                val onBack = title as Func0
                AppTheme.current()
                // title must be a Func0; it is the icon button's click handler.
                Buttons.iconButton(null, onBack, 18, null, 0L, 0, k, 0, 57)
                return
            }
        }
    }

    /**
     * Both variants unpack the same way: p1 must be a UiComposer and p2 a Number of flags.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val r = UnitValue.INSTANCE
        when (variant) {
            0 -> {
                renderContent(p1 as UiComposer, (p2 as Number).toInt())
                return r
            }
            else -> {
                renderContent(p1 as UiComposer, (p2 as Number).toInt())
                return r
            }
        }
    }
}
