/*
 * Re-invokes either Contents.animatedContent or Surfaces.card with the arguments captured at
 * construction. Which one runs is fixed by the constructor that set variant. The Any-typed fields
 * hold different argument types per variant, and renderWrapper casts them back into the callee's
 * parameter order. invoke only unpacks the composer and calls renderWrapper.
 */
package app.animation

import borders.BorderSpec

import content.Contents

import core.AnyFunction
import core.UnitValue

import functions.Func1
import functions.Func2
import functions.Func3
import functions.Func4

import graphics.ShapeSpec

import material.ColorSet
import material.ElevationSet

import runtime.UiComposer

import surfaces.Surfaces

import transition.StateTransition

import ui.ContentAlignment
import ui.UiModifier

/**
 * Restart lambda that calls a composable again with its captured arguments.
 *
 * variant 0: animated content; variant 1: card.
 */
class PageContentWrapper : kotlin.jvm.internal.Lambda<Any?>, Func2 {
    /**
     * variant is set only by the constructors: 0 by the one taking a StateTransition, 1 by the
     * card one.
     */
    val variant: Int
    val tappedScope: UiModifier
    /**
     * onAction holds the StateTransition for variant 0 and the ShapeSpec for variant 1. The
     * following fields are reused across variants in the same way.
     */
    val onAction: Any?
    val iconColor: Any?
    val panelTitle: Any?
    val pagerState: Any?
    val dismissCallback: AnyFunction
    /**
     * Both flag values are forwarded to the callee; changedFlags first gets its lowest bit set.
     */
    val changedFlags: Int
    val defaultFlags: Int

    constructor(
        dailyTrackingIconConfig: UiModifier,
        dailyTrackingIconColor: ShapeSpec,
        dailyTrackingMetrics: ColorSet,
        dailyTrackingLabels: ElevationSet,
        dailyNutritionViewModel: BorderSpec,
        dailyTrackingPanelConfig: Func3,
        changedFlags: Int,
        defaultFlags: Int,
    ) : super(2) {
        this.variant = 1
        this.tappedScope = dailyTrackingIconConfig
        this.onAction = dailyTrackingIconColor
        this.iconColor = dailyTrackingMetrics
        this.panelTitle = dailyTrackingLabels
        this.pagerState = dailyNutritionViewModel
        this.dismissCallback = dailyTrackingPanelConfig
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    /**
     * The i argument is not read. The flag passed on is c1 or 1 (4 becomes 5, and 5 stays 5) after
     * k0_2.g is applied.
     */
    fun renderWrapper(k: UiComposer, i: Int) {
        val c1 = changedFlags
        when (variant) {
            0 -> {
                // The argument order differs from the field order. iconColor and panelTitle are
                // the two Func1 values, pagerState is the ContentAlignment, and dismissCallback is
                // the Func4 content.
                Contents.animatedContent(
                    onAction as StateTransition, tappedScope, iconColor as Func1, pagerState as ContentAlignment,
                    panelTitle as Func1, dismissCallback as Func4, k,
                    com.google.android.gms.internal.play_billing.k0_2.g(c1 or 1), defaultFlags
                )
                return
            }
            else -> {
                // For the card, tappedScope is the modifier, followed by shape, colors, elevation,
                // border and the Func3 content.
                Surfaces.card(
                    tappedScope, onAction as ShapeSpec, iconColor as ColorSet, panelTitle as ElevationSet,
                    pagerState as BorderSpec, dismissCallback as Func3, k,
                    com.google.android.gms.internal.play_billing.k0_2.g(c1 or 1), defaultFlags
                )
                return
            }
        }
    }

    /**
     * Both branches do the same thing: p1 must be a UiComposer and p2 a Number.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val r = UnitValue.INSTANCE
        when (variant) {
            0 -> {
                renderWrapper(p1 as UiComposer, (p2 as Number).toInt())
                return r
            }
            else -> {
                renderWrapper(p1 as UiComposer, (p2 as Number).toInt())
                return r
            }
        }
    }

    /**
     * In this constructor the roles differ from the card one: tapAction goes to tappedScope and
     * the StateTransition goes to onAction.
     */
    constructor(
        panelIconColor: StateTransition,
        tapAction: UiModifier,
        iconColor: Func1,
        pagerState: ContentAlignment,
        panelTitle: Func1,
        dismissCallback: Func4,
        changedFlags: Int,
        defaultFlags: Int,
    ) : super(2) {
        this.variant = 0
        this.onAction = panelIconColor
        this.tappedScope = tapAction
        this.iconColor = iconColor
        this.pagerState = pagerState
        this.panelTitle = panelTitle
        this.dismissCallback = dismissCallback
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }
}
