/*
 * Holds several composable bodies in one class, one of which runs according to the kind value. The
 * fields captured, extra and callback are untyped, and each body casts them to the types it needs,
 * so each kind must be built with matching arguments or a ClassCastException is thrown. The
 * two-argument override is the generic entry point: kind 4 builds a ProgressBlock and passes it to
 * b9.y0_2.w, and every other kind converts the second argument to an Int and calls the typed
 * invoke. Each composable body checks the changed flags and may skip all work; otherwise kinds 0
 * and 3 forward straight to s_2.a and u1_2.a, kinds 1, 2 and 5 run a repeated setup block before
 * their content, and any kind not listed renders a text field bound to state.
 */
package app.ui

import app.ui.c_2
import app.ui.d_2
import app.ui.s_2

import app.ui.actions.StateAction
import app.ui.handlers.MultiLambda
import ui.onboarding.OnboardingUtils
import app.ui.progress.ProgressBlock

import ui.layout.f0_2

import app.core.i1_2
import app.core.u1_2
import app.core.z_2

import fi.seehowyoueat.coach.R

import app.onboarding2.h0_2

import m2.s0_2
import m2.u_2

import oh.w_2

import app.ui2.d1_2
import app.ui2.j1_2
import app.ui2.v2_2

import rg.x_2

import t1.j2_2

import y0.y0_2

import app.onboarding5.k1_2
import app.onboarding5.k2_2

/**
 * Several composable lambdas sharing one class; [kind] selects which body runs.
 */
class ComposeLambda(
    val kind: Int,
    val captured: Any?,
    val extra: Any?,
    val callback: Any?
) : kotlin.jvm.internal.m_2<Any?>(2), dh.e_2<Any?, Any?, Any?> {

    /**
     * Maps to kind 1, storing scrollState as captured, modifier as extra and content as callback,
     * which is the order that branch reads them in.
     */
    constructor(modifier: f2.n_2, scrollState: k2_2, content: dh.f_2<Any?, Any?, Any?, Any?>) :
        this(1, scrollState, modifier, content)

    operator fun invoke(composer: t1.k_2, changed: Int): Unit = when (kind) {
        // Wraps callback in a k1_2 together with 1 and config, passes it through b2.c_2.c under a
        // fixed key, and hands the result to s_2.a with config and the modifier from extra.
        0 -> {
            // The body is skipped only when changed and 3 equals 2 and A() returns true. For
            // example, changed 6 gives 2 and may skip, while changed 3 gives 3 and always runs the
            // body.
            if ((changed and 3) == 2 && (composer as t1.o_2).A()) {
                composer.P()
            } else {
                // captured must be a d_2; it is used both as the first argument and inside the
                // k1_2 wrapper.
                val config = captured as d_2
                s_2.a(
                    config,
                    extra as f2.n_2,
                    b2.c_2.c(1156688164, k1_2(callback as dh.c_2<Any?, Any?>, 1, config), composer),
                    composer,
                    384,
                    0
                )
            }
        }
        1 -> {
            if ((changed and 3) == 2 && (composer as t1.o_2).A()) {
                composer.P()
            } else {
                // The modifier from extra is wrapped innermost first: b_2.m with 0f and d1_2.c,
                // then b_2.q, then a_2.o with the k2_2 held in captured.
                val s = androidx.compose.foundation.a_2.o(
                    androidx.compose.foundation.layout.b_2.q(
                        androidx.compose.foundation.layout.b_2.m(extra as f2.n_2, 0f, d1_2.c, 1)
                    ),
                    captured as k2_2
                )
                // It is called once below, with e1.r_2.a and the flag 6.
                val container = callback as dh.f_2<Any?, Any?, Any?, Any?>
                composer as t1.o_2
                // Before the content, W is called three times and Z once; after it, r is called
                // four times with true only in second place. Any change must keep these counts
                // matched.
                composer.W(-483455358)
                // The result is stored through B0 under d3.f_2.e, after the block is set up.
                val a = e1.o_2.a(e1.g_2.b, t8.d_2.o, composer, 0)
                composer.W(-1323940314)
                val density = composer.P
                val compositionLocalMap = composer.n()
                val function0 = d3.f_2.b
                val modifierAdded = androidx.compose.ui.layout.a_2.i(s)
                // Kinds 2 and 5 repeat this sequence: ad.b_2.M() is called unless composer.a is a
                // t1.e_2, then Z runs, then m(function0) runs when O is true and i0 runs
                // otherwise, and finally B0 stores the values.
                if (composer.a !is t1.e_2) ad.b_2.M()
                composer.Z()
                if (composer.O) {
                    composer.m(function0)
                } else {
                    composer.i0()
                }
                bb.a_2.B0(composer, a, d3.f_2.e)
                bb.a_2.B0(composer, compositionLocalMap, d3.f_2.d)
                val function20 = d3.f_2.f
                // c_2.y runs when O is true or when c_2.c finds K() and density not matching; when
                // O is false and c_2.c returns true, it is skipped.
                if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), density)) {
                    c_2.y(density, composer, density, function20)
                }
                // modifierAdded was built from s by a_2.i above and receives a j2_2 wrapping the
                // composer.
                modifierAdded.invoke(j2_2(composer), composer, 0)
                composer.W(2058660585)
                container.invoke(e1.r_2.a, composer, 6)
                composer.r(false)
                composer.r(true)
                composer.r(false)
                composer.r(false)
            }
        }
        2 -> {
            if ((changed and 3) == 2 && (composer as t1.o_2).A()) {
                composer.P()
            } else {
                // The label "Container" goes to a_2.h with f2.k_2.b, and the result is then
                // combined with a z0.p_2 made from the color and the shape.
                val m = androidx.compose.ui.layout.a_2.h(f2.k_2.b, "Container")
                // captured must be a t1.g1_2 whose value is an l2.f_2; that value is read again on
                // each run of this body.
                val color = ((captured as t1.g1_2<*>).value as l2.f_2).a
                val shape = extra as f0_2
                val dimension = j1_2.a
                val s3 = androidx.compose.ui.draw.a_2.f(m, z0.p_2(color, shape))
                val s2 = callback as dh.e_2<Any?, Any?, Any?>
                composer as t1.o_2
                composer.W(733328855)
                // Gets t8.d_2.c, true and flag 48; the result is stored by B0 under d3.f_2.e.
                val f = e1.k_2.f(t8.d_2.c, true, composer, 48)
                composer.W(-1323940314)
                val density = composer.P
                val compositionLocalMap = composer.n()
                val function0 = d3.f_2.b
                val modifierAdded = androidx.compose.ui.layout.a_2.i(s3)
                if (composer.a !is t1.e_2) ad.b_2.M()
                composer.Z()
                if (composer.O) {
                    composer.m(function0)
                } else {
                    composer.i0()
                }
                bb.a_2.B0(composer, f, d3.f_2.e)
                bb.a_2.B0(composer, compositionLocalMap, d3.f_2.d)
                val function20 = d3.f_2.f
                if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), density)) {
                    c_2.y(density, composer, density, function20)
                }
                modifierAdded.invoke(j2_2(composer), composer, 0)
                composer.W(2058660585)
                // Unlike kind 1, callback is invoked as a two-argument function with the composer
                // and 0 and no leading argument.
                s2.invoke(composer, 0)
                composer.r(false)
                composer.r(true)
                composer.r(false)
                composer.r(false)
            }
        }
        3 -> {
            if ((changed and 3) == 2 && (composer as t1.o_2).A()) {
                composer.P()
            } else {
                u1_2.a(
                    captured as z_2,
                    extra as i1_2,
                    callback as dh.e_2<Any?, Any?, Any?>,
                    composer,
                    0
                )
            }
        }
        // Kind 5 tests changed against mask 11: changed 10 gives 10 and always runs the body,
        // while changed 2 gives 2 and may skip. It then sets up five nested blocks: an outer one,
        // an inner one, and inside that a control, the title and the message.
        5 -> {
            if ((changed and 11) == 2 && (composer as t1.o_2).A()) {
                composer.P()
            } else {
                // Built from f2.k_2.b through c_2.d with 1f, b_2.o with 130f and mask 13, b_2.b
                // and a_2.d. The next line then adds a_2.e with 2f and the same
                // t8.l_2.q(composer).b.
                val s4 = androidx.compose.foundation.a_2.d(
                    androidx.compose.ui.draw.a_2.b(
                        androidx.compose.foundation.layout.b_2.o(
                            androidx.compose.foundation.layout.c_2.d(f2.k_2.b, 1f), 0f, 130f, 0f, 0f, 13
                        ),
                        t8.l_2.q(composer).b
                    ),
                    u_2.d
                )
                val a1 = f0.f_2.e(R.color.ShyeGreen, composer)
                val a2 = androidx.compose.foundation.a_2.e(s4, 2f, s0_2(a1), t8.l_2.q(composer).b)
                // All three fields must be t1.g1_2 here: captured only feeds the StateAction,
                // while extra and callback are read as the title and message Strings.
                val dialogState = captured as t1.g1_2<*>
                val titleState = extra as t1.g1_2<*>
                val messageState = callback as t1.g1_2<*>
                val a4 = e1.k_2.e(t8.d_2.c, false)
                composer as t1.o_2
                val density = composer.P
                val compositionLocalMap = composer.n()
                // Unlike kinds 1 and 2, kf.a_2.s turns the modifier into s5 before setup, s5 is
                // stored afterwards via B0 under d3.f_2.c, and no W calls surround the block.
                val s5 = kf.a_2.s(composer, a2)
                val function0 = d3.f_2.b
                if (composer.a !is t1.e_2) ad.b_2.M()
                composer.Z()
                if (composer.O) {
                    composer.m(function0)
                } else {
                    composer.i0()
                }
                bb.a_2.B0(composer, a4, d3.f_2.e)
                bb.a_2.B0(composer, compositionLocalMap, d3.f_2.d)
                val function22 = d3.f_2.f
                if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), density)) {
                    c_2.y(density, composer, density, function22)
                }
                // function0, function22 and function23 are reused by every nested block in this
                // branch.
                val function23 = d3.f_2.c
                bb.a_2.B0(composer, s5, function23)

                // The inner block pairs b_2.k with 16f and e1.o_2.a with the same arguments kind 1
                // uses.
                val s6 = androidx.compose.foundation.layout.b_2.k(f2.k_2.b, 16f)
                val a5 = e1.o_2.a(e1.g_2.b, t8.d_2.o, composer, 0)
                val density2 = composer.P
                val compositionLocalMap2 = composer.n()
                val s7 = kf.a_2.s(composer, s6)
                if (composer.a !is t1.e_2) ad.b_2.M()
                composer.Z()
                if (composer.O) {
                    composer.m(function0)
                } else {
                    composer.i0()
                }
                bb.a_2.B0(composer, a5, d3.f_2.e)
                bb.a_2.B0(composer, compositionLocalMap2, d3.f_2.d)
                if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), density2)) {
                    c_2.y(density2, composer, density2, function22)
                }
                bb.a_2.B0(composer, s7, function23)

                // This third block holds only the control built below; its r(true) follows right
                // after f0.f_2.c.
                val s8 = androidx.compose.foundation.layout.b_2.o(
                    androidx.compose.foundation.layout.c_2.d(f2.k_2.b, 1f), 0f, 0f, 0f, 8f, 7
                )
                val a6 = e1.k_2.e(t8.d_2.c, false)
                val density3 = composer.P
                val compositionLocalMap3 = composer.n()
                val s9 = kf.a_2.s(composer, s8)
                if (composer.a !is t1.e_2) ad.b_2.M()
                composer.Z()
                if (composer.O) {
                    composer.m(function0)
                } else {
                    composer.i0()
                }
                bb.a_2.B0(composer, a6, d3.f_2.e)
                bb.a_2.B0(composer, compositionLocalMap3, d3.f_2.d)
                if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), density3)) {
                    c_2.y(density3, composer, density3, function22)
                }
                bb.a_2.B0(composer, s9, function23)

                val obj = androidx.compose.foundation.layout.a_2.a
                // V and the r(false) below bracket only the lookup of the stored action.
                composer.V(-1523963178)
                // Remembered click action, created once per composition
                var onClose = composer.K()
                // The check is an identity comparison with q8.c_2.h; only then is a StateAction
                // built from dialogState and 2 and stored with f0.
                if (onClose === q8.c_2.h) {
                    onClose = StateAction(dialogState, 2)
                    composer.f0(onClose)
                }
                val closeAction = onClose as dh.a_2<Any?>
                composer.r(false)
                val k = androidx.compose.foundation.layout.c_2.j(obj.a(t8.d_2.e), 24f)
                val b = og.b_2.b
                // Passes closeAction, modifier k, false, null, null and og.b_2.b, with flags
                // 196614 and 28.
                f0.f_2.c(closeAction, k, false, null, null, b, composer, 196614, 28)
                composer.r(true)

                // The fourth block, which holds the title, starts from the same full-width
                // modifier and adds b_2.m with 10f, 0f and mask 2.
                val s10 = androidx.compose.foundation.layout.b_2.m(
                    androidx.compose.foundation.layout.c_2.d(f2.k_2.b, 1f), 10f, 0f, 2
                )
                val a7 = e1.k_2.e(t8.d_2.c, false)
                val density4 = composer.P
                val compositionLocalMap4 = composer.n()
                val s11 = kf.a_2.s(composer, s10)
                if (composer.a !is t1.e_2) ad.b_2.M()
                composer.Z()
                if (composer.O) {
                    composer.m(function0)
                } else {
                    composer.i0()
                }
                bb.a_2.B0(composer, a7, d3.f_2.e)
                bb.a_2.B0(composer, compositionLocalMap4, d3.f_2.d)
                if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), density4)) {
                    c_2.y(density4, composer, density4, function22)
                }
                bb.a_2.B0(composer, s11, function23)

                // titleState.value must be a String, or the cast throws here.
                val title = titleState.value as String
                // The title style uses p9.m_2.D(32) in two places and the k field of
                // t8.l_2.s(composer); the message style below uses 20 and 26 with the l field
                // instead.
                val titleStyle = h0_2.a(
                    3, 16613373, 0L, p9.m_2.D(32), 0L, p9.m_2.D(32), null,
                    t8.l_2.s(composer).k, null, null, null, null
                )
                v2_2.b(
                    title, obj.a(t8.d_2.g), u_2.b, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    titleStyle, composer, 384, 0, 65528
                )
                composer.r(true)

                // Adds b_2.o with 35f in two places and mask 5 on top of the same 10f modifier
                // used for the title.
                val s12 = androidx.compose.foundation.layout.b_2.o(
                    androidx.compose.foundation.layout.b_2.m(
                        androidx.compose.foundation.layout.c_2.d(f2.k_2.b, 1f), 10f, 0f, 2
                    ),
                    0f, 35f, 0f, 35f, 5
                )
                val a8 = e1.k_2.e(t8.d_2.g, false)
                val density5 = composer.P
                val compositionLocalMap5 = composer.n()
                val s13 = kf.a_2.s(composer, s12)
                if (composer.a !is t1.e_2) ad.b_2.M()
                composer.Z()
                if (composer.O) {
                    composer.m(function0)
                } else {
                    composer.i0()
                }
                bb.a_2.B0(composer, a8, d3.f_2.e)
                bb.a_2.B0(composer, compositionLocalMap5, d3.f_2.d)
                if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), density5)) {
                    c_2.y(density5, composer, density5, function22)
                }
                bb.a_2.B0(composer, s13, function23)

                val message = messageState.value as String
                val messageStyle = h0_2.a(
                    0, 16646141, 0L, p9.m_2.D(20), 0L, p9.m_2.D(26), null,
                    t8.l_2.s(composer).l, null, null, null, null
                )
                // Unlike the title call, the second argument is null, w3.i_2(3) is passed, and the
                // last mask is 65018 instead of 65528.
                v2_2.b(
                    message, null, u_2.b, 0L, null, null, null, 0L, null, w3.i_2(3), 0L, 0, false, 0, 0, null,
                    messageStyle, composer, 384, 0, 65018
                )
                // Each of the five blocks started with Z in this branch is followed by exactly one
                // r(true). These last three end the message block, the inner block and the outer
                // block.
                composer.r(true)
                composer.r(true)
                composer.r(true)
            }
        }
        else -> {
            // Reached by any kind other than 0, 1, 2, 3 and 5, and tested against mask 11 like
            // kind 5.
            if ((changed and 11) == 2 && (composer as t1.o_2).A()) {
                composer.P()
            } else {
                val s = androidx.compose.foundation.a_2.d(
                    androidx.compose.foundation.layout.b_2.k(androidx.compose.foundation.layout.c_2.d(f2.k_2.b, 1f), 2f),
                    u_2.d
                )
                // The string resource GOAL_WRITE_HERE becomes the fourth argument of textField.
                val k = k9.i_2.N(R.string.GOAL_WRITE_HERE, composer)
                val goal = extra as t1.g1_2<*>
                val str = goal.value as String

                composer as t1.o_2
                composer.V(1519919225)
                val state = captured as pg.b_2
                // Only state is passed to g, so hint and goal take no part in deciding whether the
                // callback is rebuilt; it is rebuilt when g returns true or the slot still holds
                // q8.c_2.h.
                val changedCheck = composer.g(state)
                val hint = callback as t1.g1_2<*>
                var first = composer.K()
                if (changedCheck || first === q8.c_2.h) {
                    // MultiLambda receives selector 21, then state, hint and goal in that order.
                    first = MultiLambda(21, state, hint, goal)
                    composer.f0(first)
                }
                val onValueChange = first as dh.c_2<Any?, Any?>
                composer.r(false)

                // The text comes from goal on each run, and the flags 24582, 0 and 131040 are
                // passed as they are.
                OnboardingUtils.textField(
                    s, str, onValueChange, k, true, null, null, null, false, null, null, false, null, null, null,
                    0L, 0f, composer, 24582, 0, 131040
                )
            }
        }
    }

    /**
     * For kind 4, o and o1 must be Numbers: o = 3 becomes 3.0f, and o1 is converted but its result
     * is dropped. For other kinds, o must be a t1.k_2 and o1 is truncated by toInt, so 2.7 becomes
     * 2.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        // Read before dispatch and returned in every case.
        val unit = x_2.a
        when (kind) {
            4 -> {
                val floatValue = (o as Number).toFloat()
                (o1 as Number).toFloat()
                // captured must be a w_2 and goes first with null, 0 and 3. The ProgressBlock gets
                // the float, extra as y0_2, callback as f6.h_2 and null.
                b9.y0_2.w(
                    captured as w_2,
                    null,
                    0,
                    ProgressBlock(floatValue, extra as y0_2, callback as f6.h_2, null),
                    3
                )
            }
            else -> invoke(o as t1.k_2, (o1 as Number).toInt())
        }
        return unit
    }
}
