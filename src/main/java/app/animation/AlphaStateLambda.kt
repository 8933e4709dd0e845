package app.animation

import core.UnitValue

import functions.Func1

import geometry.PointValue

import graphics.LayerScope
import graphics.LayerScopeImpl

import runtime.ValueHolder

/**
 * One-argument lambda reading from [alphaState]; [variant] selects the body.
 *
 * variant 0: sets the layer alpha to the state's float value.
 * variant 1: forwards a float through the function held in the state.
 * variant 2: wraps the packed point and forwards it to the function held in the state.
 */
class AlphaStateLambda(
    val alphaState: ValueHolder,
    val variant: Int,
) : kotlin.jvm.internal.Lambda<Any?>(1), Func1 {

    /**
     * By variant, p1 is a LayerScope, a Number or a PointValue.
     */
    override fun invoke(p1: Any?): Any? {
        val r = UnitValue.INSTANCE
        when (variant) {
            0 -> {
                val layerScope = p1 as LayerScope
                val floatValue = (alphaState.getValue() as Number).toFloat()
                (layerScope as LayerScopeImpl).setAlpha(floatValue)
                return r
            }
            1 -> {
                val floatValue = (p1 as Number).toFloat()
                // The held function's result is cast to Float, so any other result type throws
                // ClassCastException.
                return (alphaState.getValue() as Func1).invoke(floatValue) as Float
            }
            else -> {
                val packed = (p1 as PointValue).packed
                (alphaState.getValue() as Func1).invoke(PointValue(packed))
                return r
            }
        }
    }
}
