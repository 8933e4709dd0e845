/*
 * Packs many small callbacks into one Function1 whose behavior is picked by the integer kind, with
 * first, second and third holding the values each callback captured. invoke is the single entry
 * point: it switches on kind and either handles p1 inline or forwards to draw, createResult,
 * applyPaint or handleFailure, each of which switches on kind again. The branches cover offset
 * drawing, writing float and color values onto a d0_2 target, text change handling and text
 * drawing, a long table of key commands with undo and redo stacks, drag-and-drop traversal, focus
 * search, channel failure cleanup, navigation entries and routes, and promo code state. The class
 * holds no mutable state of its own beyond what the captured objects and Ref holders carry, so
 * each kind must be built with captures of exactly the types its branch casts to, or a
 * ClassCastException is thrown.
 */
package app.ui.handlers

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.o_2
import androidx.lifecycle.t_2

import b3.m0_2
import b3.w0
import b3.x0_2

import d2.u_2

import app.render.a2_2
import app.render.b2_2

import e0.q_2

import ui.layout.e0_2
import ui.layout.g0_2
import ui.layout.h0_2

import f6.y_2

import k1.b1_2
import k1.i1_2
import k1.l2_2
import k1.r2_2
import k1.z1_2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import app.onboarding2.a0_2

import m2.d0_2
import m2.o0_2
import m2.p0_2
import m2.p_2
import m2.r_2
import m2.t0_2

import o1.k0_2

import app.ui2.d1_2
import app.ui2.e4_2

import t1.g1_2
import t1.i3_2
import t1.l0_2

import t8.l_2

import w3.n_2

import app.animation.u0_2
import app.animation.v0_2
import app.animation.z0_2

/**
 * The suppression covers the unchecked generic casts such as (Any?) -> Any? and g1_2<Any?> made on
 * the captured values. Lambda arity 1 matches Function1, and first, second and third mean
 * different things for each kind, so callers must build each instance with the kind that matches
 * its captures.
 */
@Suppress("UNCHECKED_CAST")
class MultiLambda(val kind: Int, val first: Any?, val second: Any?, val third: Any?) :
    Lambda<Any?>(1),
    Function1<Any?, Any?> {

    /**
     * Reached from invoke for kinds 5 and 6. Kind 5 has its own branch here, and kind 6, like any
     * other kind, falls into the else branch. Both paths convert two values through the m0_2
     * receiver's G before passing them to w0.
     */
    fun draw(w: w0) {
        when (kind) {
            5 -> {
                val firstParam = first as e0_2
                // For kind 5, the flag r chooses between the static w0.f, which takes w as its
                // first argument, and the member w.d, which takes an extra trailing 0.0f. Both
                // paths pass the same G(n) and G(o) pair.
                if (firstParam.r) {
                    val secondParam = second as x0_2
                    val thirdParam = third as m0_2
                    w0.f(
                        w,
                        secondParam,
                        thirdParam.G(firstParam.n),
                        thirdParam.G(firstParam.o)
                    )
                } else {
                    val secondParam = second as x0_2
                    val thirdParam = third as m0_2
                    w.d(
                        secondParam,
                        thirdParam.G(firstParam.n),
                        thirdParam.G(firstParam.o),
                        0.0f
                    )
                }
            }
            else -> {
                // For kind 6, the captures are in a different order than for kind 5: first is the
                // x0_2 and second is the m0_2. Captures built in kind 5 order would fail these
                // casts.
                val firstParam = first as x0_2
                val m0Receiver = second as m0_2
                val paddingValues = third as h0_2
                // The first value depends on the receiver's layoutDirection through g0_2.a, while
                // the second uses g0_2.b without a direction. The cast of padding n to g0_2 throws
                // if n is any other type.
                w.d(
                    firstParam,
                    m0Receiver.G((paddingValues.n as g0_2).a(m0Receiver.layoutDirection)),
                    m0Receiver.G((paddingValues.n as g0_2).b),
                    0.0f
                )
            }
        }
    }

    /**
     * Builds and returns an l0_2 for kinds 0, 1, 2, 12, 13 and 19, reached from invoke. Kind 19
     * has no branch of its own and lands in the else branch. Kinds 0, 1 and 12 register an object
     * on first before returning a result that refers to that same object.
     */
    fun createResult(): l0_2 {
        // The three captures are read once into locals, and every branch below uses the locals.
        val f1 = first
        val f2 = second
        val f3 = third
        return when (kind) {
            // Kinds 0 and 1 differ only in the updater type (e_2 or k_2) and in the tag passed to
            // b_2. The updater is handed to f1.a together with f2 before the b_2 is built, so the
            // returned b_2 holds the instance that was already passed to a.
            0 -> {
                val l0Paint = f1 as d.l0_2
                val l0Any = f2 as t_2
                val l0PaintUpdater = f3 as e_2
                l0Paint.a(l0Any, l0PaintUpdater)
                b_2(0, l0PaintUpdater)
            }
            1 -> {
                val l0PlotPaint = f1 as d.l0_2
                val l0Any = f2 as t_2
                val l0PlotPaintUpdater = f3 as k_2
                l0PlotPaint.a(l0Any, l0PlotPaintUpdater)
                b_2(1, l0PlotPaintUpdater)
            }
            2 -> {
                val u2Builder = f1 as u_2
                val u2Value = f2
                val u2Any = f3 as x0.u_2
                // Kind 2 makes no call on its captures and passes all three into x0.h_2 with tag
                // 0, leaving f2 uncast.
                x0.h_2(0, u2Builder, u2Value, u2Any)
            }
            // Kind 12 wraps f2 in an e4_2, passes it to f1.a, and only then builds x0.h_2 with tag
            // 1 from f3, f1 and that same e4_2.
            12 -> {
                val e42RangeProgress = f2 as (Any?) -> Any?
                val e4Progress = e4_2(0, e42RangeProgress)
                val o2ProgressBar = f1 as o_2
                o2ProgressBar.a(e4Progress)
                val ae42Progress = f3 as () -> Any?
                x0.h_2(1, ae42Progress, o2ProgressBar, e4Progress)
            }
            13 -> {
                val c2MutableMap = f1 as c2.h_2
                val groupValue = f2
                // A key already present in b is rejected with IllegalArgumentException before
                // anything changes. Otherwise the key is removed from a and stored in b, so it
                // moves from one map to the other. For example, the first call with key "x" moves
                // it into b, and a second call with "x" fails here.
                require(groupValue !in c2MutableMap.b) {
                    "Key $groupValue was used multiple times "
                }
                c2MutableMap.a.remove(groupValue)
                val c2Group = f3 as c2.g_2
                c2MutableMap.b[groupValue] = c2Group
                // The result holds the group, the map and the key, so it can refer back to the
                // entry just stored in b.
                x0.h_2(c2Group, c2MutableMap, groupValue)
            }
            else -> {
                val u2Builder = f1 as u_2
                val u2Element = f2 as f6.h_2
                u2Builder.add(u2Element)
                val mUpdater = f3 as g6.m_2
                x0.h_2(mUpdater, u2Element, u2Builder)
            }
        }
    }

    /**
     * Used for kind 3 and kind 11. Kind 3 accepts null i3_2 states and falls back to 1.0f or
     * t0_2.b. Kind 11 casts without null checks, and its captures feed different setters, so the
     * two kinds expect their captures in different orders.
     */
    fun applyPaint(d0: d0_2) {
        when (kind) {
            3 -> {
                val firstPaintState = first as i3_2<*>?
                val floatValue = if (firstPaintState != null) (firstPaintState.value as Number).toFloat() else 1.0f
                val d0List = d0 as o0_2
                d0List.b(floatValue)
                val firstPaintValue = second as i3_2<*>?
                val f = if (firstPaintValue != null) (firstPaintValue.value as Number).toFloat() else 1.0f
                d0List.f(f)
                val f2Value = if (firstPaintValue != null) (firstPaintValue.value as Number).toFloat() else 1.0f
                d0List.g(f2Value)
                val f3PaintValue = third as i3_2<*>?
                val l1 = if (f3PaintValue != null) (f3PaintValue.value as t0_2).a else t0_2.b
                d0List.l(l1)
            }
            else -> {
                // For kind 11, second feeds f and g, third feeds b, and first must be a g1_2
                // rather than an i3_2 to supply the t0_2 passed to l. Null captures throw here,
                // unlike in kind 3.
                val firstPaintValue = second as i3_2<*>
                val d1Value = d1_2.a
                val firstFloatValue = firstPaintValue.value as Number
                val thirdFloatValue = firstFloatValue.toFloat()
                val d0List = d0 as o0_2
                d0List.f(thirdFloatValue)
                val paintValue = firstPaintValue.value as Number
                val secondFloatValue1 = paintValue.toFloat()
                d0List.g(secondFloatValue1)
                val firstFloat = (third as i3_2<*>).value as Number
                val firstFloat1 = firstFloat.toFloat()
                d0List.b(firstFloat1)
                val colorWrapper = (first as g1_2<*>).value as t0_2
                val l1 = colorWrapper.a
                d0List.l(l1)
            }
        }
    }

    /**
     * Reached from invoke for kind 17, kind 22 and every kind above 22, with p1 cast to Throwable.
     * So a kind that no other branch claims must be invoked with a Throwable.
     */
    fun handleFailure(cause: Throwable) {
        when (kind) {
            17 -> {
                (first as (Any?) -> Any?).invoke(cause)
                val gfFlow = second as gf.c_2
                (gfFlow.c as qh.i_2).b(cause)
                // Hand every element still buffered in the channel to the callback.
                do {
                    // k() is called repeatedly. A qh.k_2 result counts as no element, and the loop
                    // ends at the first null. For example, if k() returns A, then B, then a k_2,
                    // the loop calls third(A, cause), then third(B, cause), then stops.
                    var buffered: Any? = (gfFlow.c as qh.i_2).k()
                    if (buffered is qh.k_2) {
                        buffered = null
                    }
                    val result = if (buffered == null) {
                        null
                    } else {
                        (third as (Any?, Any?) -> Any?).invoke(buffered, cause)
                        Unit
                    }
                } while (result != null)
            }
            22 -> {
                // For kind 22, nothing happens when first is the very instance qh.g_2.l (compared
                // by identity). Any other value reaches the throw below, so the call does not
                // return normally.
                if (first !== qh.g_2.l) {
                    (second as qh.e_2).b
                    a1.c_2.B(third)
                    throw NullPointerException()
                }
            }
            else -> {
                // For kinds above 22, first is the callback, second the element and third the
                // context. If v8.d_2.h returns a non-null value, it is passed to l_2.t with the
                // context. A null result means nothing further happens.
                val onUndeliveredElement = first as (Any?) -> Any?
                val context = third as ug.j_2
                val undelivered = v8.d_2.h(onUndeliveredElement, second, null)
                if (undelivered != null) {
                    l_2.t(context, undelivered)
                }
            }
        }
    }

    /**
     * Dispatches on kind. Side-effect kinds return Unit. Kinds 0 to 2, 12, 13 and 19 return
     * createResult's l0_2, kind 4 returns a t0_2, kinds 14 and 15 return a traversal action, kind
     * 16 returns a Boolean, and kind 18 returns an entry or null.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0, 1, 2 -> createResult()
            3 -> {
                applyPaint(p1 as d0_2)
                Unit
            }
            4 -> {
                // The ordinal picks a precedence. Ordinal 0 prefers second's z0_2 and then
                // third's, ordinal 1 takes first as it is, and ordinal 2 prefers third's and then
                // second's. For example, with ordinal 0, a null second option and a third option
                // whose b is X, the result is t0_2(X).
                val labelColor: t0_2? = when ((p1 as x0.l0_2).ordinal) {
                    0 -> {
                        val secondOption: z0_2? = (second as u0_2).a.b
                        if (secondOption != null) {
                            t0_2(secondOption.b)
                        } else {
                            val thirdOption: z0_2? = (third as v0_2).a.b
                            thirdOption?.let { t0_2(it.b) }
                        }
                    }
                    1 -> first as t0_2?
                    2 -> {
                        val thirdOption: z0_2? = (third as v0_2).a.b
                        if (thirdOption != null) {
                            t0_2(thirdOption.b)
                        } else {
                            val secondOption: z0_2? = (second as u0_2).a.b
                            secondOption?.let { t0_2(it.b) }
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                // A missing color, whether a null option pair or a null first under ordinal 1,
                // becomes t0_2.b. The value is then rewrapped, so a t0_2 is returned on every
                // path.
                t0_2(labelColor?.a ?: t0_2.b)
            }
            // Kinds 5 and 6 share draw, which tells them apart by checking kind again.
            5 -> draw(p1 as w0)
            6 -> draw(p1 as w0)
            // For kind 7, p1 is stored into second as given. The callback first is invoked only
            // when the string held in third actually changes, so a p1 whose a.a equals the stored
            // string updates the states without calling it.
            7 -> {
                val firstTextChange = p1 as r3.e0_2
                val firstText = second as g1_2<Any?>
                k1.i_2.a
                firstText.value = firstTextChange
                val secondText = third as g1_2<Any?>
                // Despite its name, this is true when the stored string differs from the new one.
                // It must be computed before third is overwritten on the next lines, otherwise the
                // comparison would always see equal values.
                val oldTextEquals = (secondText.value as String?) != firstTextChange.a.a
                val changeText = firstTextChange.a
                secondText.value = changeText.a
                if (oldTextEquals) {
                    val firstTextChangeCallback = first as (Any?) -> Any?
                    firstTextChangeCallback.invoke(changeText.a)
                }
                Unit
            }
            // For kind 8, nothing is drawn when first.d() is null. Otherwise a position is chosen
            // in order: first.x, then first.y with a derived value, then second.b. After that come
            // an optional clip and the text draw, with the clip undone in the finally block.
            8 -> {
                val ifG = p1 as o2.g_2
                val firstCursor = first as i1_2
                val firstTokenSelection: l2_2? = firstCursor.d()
                if (firstTokenSelection != null) {
                    val secondTokenFocusedState = second as r3.e0_2
                    val secondTokenSelection = third as r3.x_2
                    val canvas: r_2 = ifG.y().a()
                    val firstCursorX = (firstCursor.x.value as l3.g0_2).a
                    val thirdTokenFocusedState = (firstCursor.y.value as l3.g0_2).a
                    val tokenSelection = firstTokenSelection.a
                    val isRtl = firstCursor.w
                    // l3.g0_2.b tests the packed value. Only when it returns false for first.x is
                    // that value used, and the checks then fall back to first.y and finally to
                    // second.b.
                    val cursorXIsUnspecified = l3.g0_2.b(firstCursorX)
                    val tokenSize = firstCursor.v
                    if (!cursorXIsUnspecified) {
                        tokenSize.e(isRtl)
                        oc.f_2.q(canvas, firstCursorX, secondTokenSelection, tokenSelection, tokenSize)
                    } else if (!l3.g0_2.b(thirdTokenFocusedState)) {
                        // This fallback derives the value passed to e from the style color.
                        // m2.u_2.d of the color is scaled by 0.2f and applied through m2.u_2.b.
                        // For example, a d result of 1.0 passes 0.2f into that call. A color equal
                        // to 16L falls back to m2.u_2.b.
                        val styleColor = tokenSelection.a.b.b()
                        var f3TokenSelection: m2.u_2? = m2.u_2(styleColor)
                        // 16L marks an unspecified color
                        if (styleColor == 16L) {
                            f3TokenSelection = null
                        }
                        val unboxTokenSelection = f3TokenSelection?.a ?: m2.u_2.b
                        val fourthTokenSelection = m2.u_2.d(unboxTokenSelection)
                        tokenSize.e(m2.u_2.b(unboxTokenSelection, fourthTokenSelection * 0.2f))
                        oc.f_2.q(canvas, thirdTokenFocusedState, secondTokenSelection, tokenSelection, tokenSize)
                    } else if (!l3.g0_2.b(secondTokenFocusedState.b)) {
                        tokenSize.e(isRtl)
                        oc.f_2.q(
                            canvas,
                            secondTokenFocusedState.b,
                            secondTokenSelection,
                            tokenSelection,
                            tokenSize
                        )
                    }
                    val needSelection = tokenSelection.d()
                    val secondTokenSelection1 = tokenSelection.a
                    // The clip is applied only when d() is true and f is not 3. The same flag
                    // later decides whether the finally block calls m().
                    val shouldShowTokenFocused = needSelection && secondTokenSelection1.f != 3
                    if (shouldShowTokenFocused) {
                        val c = tokenSelection.c
                        // The upper 32 bits of c give one integer, and x3.j_2.b extracts the
                        // other. For example, c = (10L shl 32) or 20 gives top 10.
                        val top = (c shr 32).toInt()
                        val bottom = x3.j_2.b(c)
                        val tokenFocused = p9.i_2.e(0L, bb.a_2.i(top, bottom))
                        // n() here is matched by m() in the finally block under the same flag, so
                        // each call runs exactly once per draw, even when drawing throws.
                        canvas.n()
                        canvas.q(1, tokenFocused)
                    }
                    val firstTokenLayoutInput: a0_2 = secondTokenSelection1.b.a
                    val thirdTokenLayoutInput = firstTokenLayoutInput.m
                    // Each of m, n and p may be null and is replaced by a fixed default before
                    // drawing, so l3.l_2 never receives these nulls.
                    val caughtTokenLayout = thirdTokenLayoutInput ?: w3.j_2.b
                    val textDecoration = firstTokenLayoutInput.n
                    val finallyTextDecoration: p0_2 = textDecoration ?: p0_2.d
                    val highlights = firstTokenLayoutInput.p
                    val unboxHighlights = highlights ?: o2.j_2.a
                    try {
                        val tokenBrush: p_2? = firstTokenLayoutInput.a()
                        val tokenUnspecified = w3.l_2.a
                        val tokenset: n_2 = firstTokenLayoutInput.a
                        if (tokenBrush != null) {
                            // The !== check compares identity with the w3.l_2.a sentinel. When
                            // tokenset is that sentinel, the alpha is 1.0f. Otherwise it comes
                            // from tokenset.c().
                            val finallyTokenAlpha = if (tokenset !== tokenUnspecified) {
                                tokenset.c()
                            } else {
                                1.0f
                            }
                            l3.l_2.h(
                                tokenSelection.b,
                                canvas,
                                tokenBrush,
                                finallyTokenAlpha,
                                finallyTextDecoration,
                                caughtTokenLayout,
                                unboxHighlights
                            )
                        } else {
                            // With no brush, the same sentinel test picks between tokenset.a() and
                            // the m2.u_2.b constant, and the text is drawn through l3.l_2.g
                            // instead of h.
                            val secondTokenSelection2 = if (tokenset !== tokenUnspecified) {
                                tokenset.a()
                            } else {
                                m2.u_2.b
                            }
                            l3.l_2.g(
                                tokenSelection.b,
                                canvas,
                                secondTokenSelection2,
                                finallyTextDecoration,
                                caughtTokenLayout,
                                unboxHighlights
                            )
                        }
                    } finally {
                        if (shouldShowTokenFocused) {
                            canvas.m()
                        }
                    }
                }
                Unit
            }
            // For kind 9, the list is mapped through first.a. If the m0_2 held in third's ref
            // equals the one currently returned by a.b.get(), it also receives the mapped value
            // through b.g(null, ...). The second callback receives the mapped value in every case.
            9 -> {
                val firstTokenSelection = p1 as List<Nothing>
                val f1Mapping = first as r3.i_2
                val f2SpaceTokenAlgorithm = second as (Any?) -> Any?
                val f3SpaceTokenAlgorithm = (third as Ref.ObjectRef<*>).element as r3.m0_2?
                val spaceTokens = f1Mapping.a(firstTokenSelection)
                if (f3SpaceTokenAlgorithm != null &&
                    (f3SpaceTokenAlgorithm.a.b.get() as r3.m0_2?) == f3SpaceTokenAlgorithm
                ) {
                    f3SpaceTokenAlgorithm.b.g(null, spaceTokens)
                }
                f2SpaceTokenAlgorithm.invoke(spaceTokens)
                Unit
            }
            10 -> {
                // For kind 10, the ordinal of first selects one command on k0Type. Most
                // text-moving commands do nothing when g.a is empty. Ordinals 26 to 41 repeat
                // earlier commands and then call v(). Any ordinal above 46 is ignored.
                val k0Type = p1 as k0_2
                val firstTypeClicked = first as b1_2

                when (firstTypeClicked.ordinal) {
                    0 -> {
                        // The e.a field is cleared before the empty check, so it is cleared even
                        // for empty text. If f passes the l3.g0_2.b test, anyClicked runs.
                        // Otherwise e() chooses between l3.g0_2.f and l3.g0_2.e, and the result is
                        // passed as both arguments of w.
                        val anyClicked = z0.t_2.t.also { k0Type.e.a = null }
                        if (k0Type.g.a.length > 0) {
                            val clickValue = k0Type.f
                            if (l3.g0_2.b(clickValue).not()) {
                                if (k0Type.e()) {
                                    val groupClick = l3.g0_2.f(k0Type.f)
                                    k0Type.w(groupClick, groupClick)
                                } else {
                                    val lastClick = l3.g0_2.e(k0Type.f)
                                    k0Type.w(lastClick, lastClick)
                                }
                            } else {
                                anyClicked.invoke(k0Type)
                            }
                        }
                    }
                    // This mirrors ordinal 0, with z0.t_2.u in place of t and with the e and f
                    // helpers swapped for each result of e().
                    1 -> {
                        val anyClicked = z0.t_2.u.also { k0Type.e.a = null }
                        if (k0Type.g.a.length > 0) {
                            val clickValue = k0Type.f
                            if (l3.g0_2.b(clickValue).not()) {
                                if (k0Type.e()) {
                                    val lastClick = l3.g0_2.e(k0Type.f)
                                    k0Type.w(lastClick, lastClick)
                                } else {
                                    val groupClick = l3.g0_2.f(k0Type.f)
                                    k0Type.w(groupClick, groupClick)
                                }
                            } else {
                                anyClicked.invoke(k0Type)
                            }
                        }
                    }
                    // Ordinals 2 to 9 each make a single call. Ordinals 33 to 41 make the same
                    // calls, with q included, and then call v().
                    2 -> k0Type.p()
                    3 -> k0Type.h()
                    4 -> k0Type.j()
                    5 -> k0Type.m()
                    6 -> k0Type.u()
                    7 -> k0Type.r()
                    8 -> k0Type.s()
                    9 -> k0Type.t()
                    // Ordinals 10 and 11 step c by -1 or +1 through f, and ordinals 12 and 13 step
                    // i through z. A null c or i leaves everything unchanged, and the new value is
                    // passed as both arguments of w.
                    10 -> {
                        if (k0Type.g.a.length > 0) {
                            val clickValue = k0Type.c
                            if (clickValue != null) {
                                val clickValueChanged = k0Type.f(clickValue, -1)
                                k0Type.w(clickValueChanged, clickValueChanged)
                            }
                        }
                    }
                    11 -> {
                        if (k0Type.g.a.length > 0) {
                            val clickValue = k0Type.c
                            if (clickValue != null) {
                                val clickValueChanged = k0Type.f(clickValue, 1)
                                k0Type.w(clickValueChanged, clickValueChanged)
                            }
                        }
                    }
                    12 -> {
                        if (k0Type.g.a.length > 0) {
                            val clickValue = k0Type.i
                            if (clickValue != null) {
                                val clickValueChanged = k0Type.z(clickValue, -1)
                                k0Type.w(clickValueChanged, clickValueChanged)
                            }
                        }
                    }
                    13 -> {
                        if (k0Type.g.a.length > 0) {
                            val clickValue = k0Type.i
                            if (clickValue != null) {
                                val clickValueChanged = k0Type.z(clickValue, 1)
                                k0Type.w(clickValueChanged, clickValueChanged)
                            }
                        }
                    }
                    // Clears e.a. When the text is not empty, w gets 0 for both arguments, whereas
                    // ordinal 25 passes 0 and the text length. For example, with a length of 5,
                    // ordinal 25 calls w(0, 5).
                    14 -> {
                        k0Type.e.a = null
                        if (k0Type.g.a.length > 0) {
                            k0Type.w(0, 0)
                        }
                    }
                    15 -> k0Type.q()
                    // Ordinals 16 to 18 act on second's b rather than on k0Type.
                    16 -> {
                        val f2PageTo = (second as z1_2).b
                        f2PageTo.d(false)
                    }
                    17 -> {
                        val f3PageTo = (second as z1_2).b
                        f3PageTo.o()
                    }
                    18 -> {
                        val f1PageTo = (second as z1_2).b
                        f1PageTo.f()
                    }
                    19 -> {
                        // Ordinals 19 to 24 differ only in the z0.t_2 constant given to y. A null
                        // result from y skips the call to second.a.
                        val spaceTokens = k0Type.y(z0.t_2.v)
                        if (spaceTokens != null) {
                            (second as z1_2).a(spaceTokens)
                        }
                    }
                    20 -> {
                        val spaceTokens = k0Type.y(z0.t_2.w)
                        if (spaceTokens != null) {
                            (second as z1_2).a(spaceTokens)
                        }
                    }
                    21 -> {
                        val spaceTokens = k0Type.y(z0.t_2.x)
                        if (spaceTokens != null) {
                            (second as z1_2).a(spaceTokens)
                        }
                    }
                    22 -> {
                        val spaceTokens = k0Type.y(z0.t_2.y)
                        if (spaceTokens != null) {
                            (second as z1_2).a(spaceTokens)
                        }
                    }
                    23 -> {
                        val spaceTokens = k0Type.y(z0.t_2.z)
                        if (spaceTokens != null) {
                            (second as z1_2).a(spaceTokens)
                        }
                    }
                    24 -> {
                        val spaceTokens = k0Type.y(z0.t_2.A)
                        if (spaceTokens != null) {
                            (second as z1_2).a(spaceTokens)
                        }
                    }
                    25 -> {
                        k0Type.e.a = null
                        if (k0Type.g.a.length > 0) {
                            k0Type.w(0, k0Type.g.a.length)
                        }
                    }
                    // Ordinals 26 and 27 make their own calls. Ordinals 28 to 32 repeat ordinals
                    // 10 to 14, and each of them ends with v() whether or not anything changed.
                    26 -> {
                        k0Type.g()
                        k0Type.v()
                    }
                    27 -> {
                        k0Type.o()
                        k0Type.v()
                    }
                    28 -> {
                        if (k0Type.g.a.length > 0) {
                            val clickValue = k0Type.c
                            if (clickValue != null) {
                                val clickValueChanged = k0Type.f(clickValue, -1)
                                k0Type.w(clickValueChanged, clickValueChanged)
                            }
                        }
                        k0Type.v()
                    }
                    29 -> {
                        if (k0Type.g.a.length > 0) {
                            val clickValue = k0Type.c
                            if (clickValue != null) {
                                val clickValueChanged = k0Type.f(clickValue, 1)
                                k0Type.w(clickValueChanged, clickValueChanged)
                            }
                        }
                        k0Type.v()
                    }
                    30 -> {
                        if (k0Type.g.a.length > 0) {
                            val clickValue = k0Type.i
                            if (clickValue != null) {
                                val clickValueChanged = k0Type.z(clickValue, -1)
                                k0Type.w(clickValueChanged, clickValueChanged)
                            }
                        }
                        k0Type.v()
                    }
                    31 -> {
                        if (k0Type.g.a.length > 0) {
                            val clickValue = k0Type.i
                            if (clickValue != null) {
                                val clickValueChanged = k0Type.z(clickValue, 1)
                                k0Type.w(clickValueChanged, clickValueChanged)
                            }
                        }
                        k0Type.v()
                    }
                    32 -> {
                        k0Type.e.a = null
                        if (k0Type.g.a.length > 0) {
                            k0Type.w(0, 0)
                        }
                        k0Type.v()
                    }
                    33 -> {
                        k0Type.q()
                        k0Type.v()
                    }
                    34 -> {
                        k0Type.p()
                        k0Type.v()
                    }
                    35 -> {
                        k0Type.h()
                        k0Type.v()
                    }
                    36 -> {
                        k0Type.j()
                        k0Type.v()
                    }
                    37 -> {
                        k0Type.m()
                        k0Type.v()
                    }
                    38 -> {
                        k0Type.u()
                        k0Type.v()
                    }
                    39 -> {
                        k0Type.r()
                        k0Type.v()
                    }
                    40 -> {
                        k0Type.s()
                        k0Type.v()
                    }
                    41 -> {
                        k0Type.t()
                        k0Type.v()
                    }
                    42 -> {
                        k0Type.e.a = null
                        if (k0Type.g.a.length > 0) {
                            // Ordinal 42 works like ordinal 14 but passes l3.g0_2.c of f as both
                            // arguments of w.
                            val groupClick = l3.g0_2.c(k0Type.f)
                            k0Type.w(groupClick, groupClick)
                        }
                    }
                    43 -> {
                        // When second.e is false, a "\n" r3.a_2 is wrapped by f_2.p and passed to
                        // second.a. Otherwise second.l is wrapped in r3.l_2 and handed to the u
                        // callback on second.a.
                        if (!(second as z1_2).e) {
                            val f2NextTab = r3.a_2("\n", 1)
                            (second as z1_2).a(androidx.camera.extensions.internal.sessionprocessor.f_2.p(f2NextTab))
                        } else {
                            val secondTab = (second as z1_2).l
                            val nextTab = r3.l_2(secondTab)
                            (second as z1_2).a.u.invoke(nextTab)
                        }
                    }
                    44 -> {
                        // Same e test as ordinal 43 but with "\t". When e is true, the third
                        // BooleanRef is set to false and no text is sent.
                        if (!(second as z1_2).e) {
                            val splitTab = r3.a_2("\t", 1)
                            (second as z1_2).a(androidx.camera.extensions.internal.sessionprocessor.f_2.p(splitTab))
                        } else {
                            (third as Ref.BooleanRef).element = false
                        }
                    }
                    45 -> {
                        // Before undoing, the current state is recorded through h.a, built from
                        // k0Type's h, g and f.
                        if ((second as z1_2).h != null) {
                            (second as z1_2).h?.a(r3.e0_2.a(k0Type.h, k0Type.g, k0Type.f, 4))
                        }
                        val f3NextUndo: r2_2? = (second as z1_2).h
                        if (f3NextUndo != null) {
                            var undoResult: r3.e0_2? = null
                            val firstUndo: k7.l_2? = f3NextUndo.b
                            // An undo needs two entries on the b stack. The top entry moves onto c
                            // and d drops by its text length, and the entry below becomes the
                            // state passed to k. For example, with b = [S2, S1], the result is b =
                            // [S1], c gains S2, d -= len(S2), and k(S1) is called. With a single
                            // entry, nothing changes.
                            if (firstUndo != null) {
                                val secondUndo = firstUndo.b as k7.l_2?
                                if (secondUndo != null) {
                                    f3NextUndo.b = secondUndo
                                    f3NextUndo.d -= (firstUndo.c as r3.e0_2).a.a.length
                                    val textEdit = firstUndo.c as r3.e0_2
                                    val replaceFilteredUndoHistory = f3NextUndo.c
                                    f3NextUndo.c = k7.l_2(replaceFilteredUndoHistory, textEdit, 6)
                                    undoResult = secondUndo.c as r3.e0_2
                                }
                            }
                            if (undoResult != null) {
                                (second as z1_2).k.invoke(undoResult)
                            }
                        }
                    }
                    // A redo pops the top of c, pushes it back onto b and adds its text length to
                    // d, so an undo followed by a redo leaves d where it started. An empty c means
                    // k is not called.
                    46 -> {
                        val f3NextRedo: r2_2? = (second as z1_2).h
                        if (f3NextRedo != null) {
                            var editResult: r3.e0_2? = null
                            val firstRedo: k7.l_2? = f3NextRedo.c
                            if (firstRedo != null) {
                                f3NextRedo.c = firstRedo.b as k7.l_2?
                                val redoEdit = firstRedo.c as r3.e0_2
                                val editFilteredUndoHistory = f3NextRedo.b
                                f3NextRedo.b = k7.l_2(editFilteredUndoHistory, redoEdit, 6)
                                f3NextRedo.d = redoEdit.a.a.length + f3NextRedo.d
                                editResult = firstRedo.c as r3.e0_2
                            }
                            if (editResult != null) {
                                (second as z1_2).k.invoke(editResult)
                            }
                        }
                    }
                    else -> Unit
                }
                Unit
            }
            // Kind 11 uses applyPaint's else branch, which requires non-null captures.
            11 -> {
                applyPaint(p1 as d0_2)
                Unit
            }
            // Kinds 12 and 13 have their own branches in createResult.
            12 -> createResult()
            13 -> createResult()
            // For kind 14, this visits drag nodes. A node whose m is false has its subtree
            // skipped. Otherwise o must be null on entry. o is then set from first, and a non-null
            // o registers the node in the b set of the manager found from second.
            14 -> {
                val dragAndDropNode = p1 as i2.e_2
                var dragAndDropEvent = a2_2.ContinueTraversal
                if (!dragAndDropNode.m) {
                    dragAndDropEvent = a2_2.SkipSubtreeAndContinueTraversal
                } else {
                    if (dragAndDropNode.o != null) {
                        // A non-null o at this point is reported through p9.i_2.y, and the call
                        // then ends with a NullPointerException, so no node is registered twice in
                        // one session.
                        p9.i_2.y("DragAndDropTarget self reference must be null at the start of a drag and drop session")
                        throw NullPointerException()
                    }
                    dragAndDropNode.o = d3.h0_2.B.invoke(first as i2.b_2) as i2.d_2?
                    val registered = dragAndDropNode.o != null
                    if (registered) {
                        val registerNode = q_2.x0(second as i2.e_2) as e3.z_2
                        val dragAndDropManager = registerNode.dragAndDropManager as e3.z1_2
                        dragAndDropManager.b.add(dragAndDropNode)
                    }
                    // The third ref accumulates with OR, so once any visited node registers it
                    // stays true. For example, visits that register false, false, then true leave
                    // it true.
                    val updateDragAndDropEvent = (third as Ref.BooleanRef).element || registered
                    (third as Ref.BooleanRef).element = updateDragAndDropEvent
                }
                dragAndDropEvent
            }
            // For kind 15, a node matches only if it is in the manager's b set and b0.d_2.k
            // accepts the event point built from x and y. The first match is stored in first and
            // traversal is cancelled, so later nodes are not checked.
            15 -> {
                val b2DragAndDrop = p1 as b2_2
                val dragAndDropNode = b2DragAndDrop as i2.e_2
                var dragAndDropEvent = a2_2.ContinueTraversal
                var insideTarget = false
                val dragAndDropNodeChildren =
                    ((q_2.x0(second as i2.e_2) as e3.z_2).dragAndDropManager as e3.z1_2).b
                if (dragAndDropNodeChildren.contains(dragAndDropNode)) {
                    val placeDragAndDropNode = third as i2.b_2
                    if (b0.d_2.k(
                            dragAndDropNode,
                            k9.i_2.d(placeDragAndDropNode.a.x, placeDragAndDropNode.a.y)
                        )
                    ) {
                        insideTarget = true
                    }
                }
                if (insideTarget) {
                    val f1DragAndDrop = first as Ref.ObjectRef<Any?>
                    f1DragAndDrop.element = b2DragAndDrop
                    dragAndDropEvent = a2_2.CancelTraversal
                }
                dragAndDropEvent
            }
            // For kind 16, reaching the node held in first returns false without calling the
            // handler. Reaching the root stored in second.f throws. Any other node returns the
            // handler's result, which must be a Boolean or the cast throws.
            16 -> {
                val q = p1 as k2.q_2
                var getFocusResult = false
                if (q != first as k2.q_2?) {
                    if (q == (second as androidx.compose.ui.focus.b_2).f) {
                        throw IllegalStateException("Focus search landed at the root.")
                    }
                    val f3FocusHandler = third as (Any?) -> Any?
                    getFocusResult = f3FocusHandler.invoke(q) as Boolean
                }
                getFocusResult
            }
            // For kind 17, handleFailure passes the cause to first, then to the channel, then
            // drains the channel.
            17 -> {
                handleFailure(p1 as Throwable)
                Unit
            }
            // For kind 18, an entry whose b is not an f6.u_2 yields null. Otherwise c looks up a
            // destination. If that destination equals the entry's own, the same entry is returned.
            // If it differs, a new entry is built from it through b().b. A null lookup also yields
            // null.
            18 -> {
                val f1BackStackEntry = p1 as f6.h_2
                val navigatorDestination = f1BackStackEntry.b as? f6.u_2
                var visibleEntriesBackStack: Any? = null
                if (navigatorDestination != null) {
                    val f2Navigator = first as f6.h0_2
                    f1BackStackEntry.a()
                    a1.c_2.B(third)
                    val topEntry = f2Navigator.c(navigatorDestination)
                    if (topEntry != null) {
                        visibleEntriesBackStack = if (topEntry == navigatorDestination) {
                            f1BackStackEntry
                        } else {
                            f2Navigator.b().b(topEntry, topEntry.e(f1BackStackEntry.a()))
                        }
                    }
                }
                visibleEntriesBackStack
            }
            // Kind 19 reaches createResult's else branch, which adds second to first before
            // building the result.
            19 -> createResult()
            // For kind 20, two routes are registered on the builder in order, "onboarding" first
            // and then "promo_code". Each route's content is wrapped in b2.b_2 with true and a
            // fixed integer. third is used as the f6.a0_2 for both screens.
            20 -> {
                val navGraphBuilder = p1 as y_2
                val onboardingContent = mg.p_2(first as ComposeView, second as mg.r_2, third as f6.a0_2)
                val navController = third as f6.a0_2
                b2.c_2.a
                p9.m_2.p(navGraphBuilder, "onboarding", b2.b_2(onboardingContent, true, -734466284))
                val promoCodeContent = t3.c_2(2, navController)
                p9.m_2.p(navGraphBuilder, "promo_code", b2.b_2(promoCodeContent, true, -40217205))
                Unit
            }
            // For kind 21, the same promo code string is written to three places: second's value,
            // third's value and first's e state.
            21 -> {
                val promoCode = p1 as String
                (second as g1_2<Any?>).value = promoCode
                (third as g1_2<Any?>).value = promoCode
                val promoState = first as pg.b_2
                promoState.e.value = promoCode
                Unit
            }
            // For kind 22, handleFailure either does nothing, when first is the qh.g_2.l sentinel,
            // or throws.
            22 -> {
                handleFailure(p1 as Throwable)
                Unit
            }
            else -> {
                handleFailure(p1 as Throwable)
                Unit
            }
        }
    }
}
