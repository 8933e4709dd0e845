/*
 * Implements one two-argument function object whose fixed integer kind picks among unrelated
 * behaviours: comparing two state values, forwarding float pairs and packed offsets, emitting
 * composable content, collecting change-notification sets, converting packed offsets, and checking
 * where a flow element was emitted from. invoke is the single entry point. It casts its arguments
 * and the captured value to the types each kind expects, then either handles the case inline or
 * forwards to renderContent, handleNotifications, onOffsetChanged or convertOffset, which switch
 * on kind again. kind and captured are vals, so a kind paired with the wrong captured type fails
 * only when invoke runs, with a ClassCastException.
 */
package app.animation

import android.graphics.RectF
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.platform.AbstractComposeView
import b1.q1_2
import b1.s1_2
import app.render.f1_2
import app.render.g1_2
import fi.seehowyoueat.coach.R
import k1.u1_2
import kotlin.jvm.internal.Lambda
import app.ui2.b4_2
import app.ui2.v2_2
import app.ui2.v3_2
import app.ui2.w2_2
import t1.c2_2
import t1.j2_2
import t1.w1_2

/**
 * Shared two-argument function body; [kind] selects which behaviour runs and
 * [captured] holds the value the behaviour works on.
 */
class LambdaDispatcher(
    @JvmField val kind: Int,
    @JvmField val captured: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Every branch casts p1, p2 and captured without checks, so arguments of the wrong type throw
     * ClassCastException. Each value from 0 to 21 has its own branch, and any kind outside that
     * range falls to the final else branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {

        // True only when both states are PostExit and the captured flag is not set.
        0 -> {
            val a = p1 as l0_2
            val b = p2 as l0_2
            val post = l0_2.PostExit
            // && short-circuits, so captured is cast and its flag read only when both arguments
            // already equal PostExit.
            a == post && b == post && !(captured as v0_2).a.c
        }

        1 -> {
            // Accepting Number lets Int, Long or Float arguments all convert to Float here.
            val first = (p1 as Number).toFloat()
            val second = (p2 as Number).toFloat()
            val self = captured as s1_2
            // Passes a new q1_2 holding self and both floats to b9.y0_2.w, together with
            // self.i0(). The branch returns true once that call returns.
            b9.y0_2.w(self.i0(), null, 0, q1_2(self, first, second, null), 3)
            true
        }

        // Kinds 2 to 4 share this body, and convertOffset switches on kind again. The packed long
        // field a of p1 is converted, and the result is wrapped in x3.h_2.
        2 -> x3.h_2(convertOffset((p1 as x3.j_2).a, p2 as x3.k_2))
        3 -> x3.h_2(convertOffset((p1 as x3.j_2).a, p2 as x3.k_2))
        4 -> x3.h_2(convertOffset((p1 as x3.j_2).a, p2 as x3.k_2))
        5 -> {
            val self = captured as g1.o0_2
            // p1 is ignored. p2 is converted to an Int for self.i, and that result is handed to
            // self.r.h.
            self.r.h(self.i((p2 as Number).toInt()))
            Unit
        }

        6 -> {
            // Returns null after handing captured to a1.c_2.B.
            a1.c_2.B(captured)
            o1.h0_2.a
            null
        }

        7 -> {
            val ctx = p1 as t1.o_2
            // The V call here is closed by r(false) two lines below, so both must stay in this
            // order around the string lookup.
            ctx.V(-1451087197)
            val s = k9.i_2.N((captured as k1.s1_2).a, ctx)
            ctx.r(false)
            s
        }

        // Kinds 8 and 10 ignore p1 and pass the packed long field a of p2 to onOffsetChanged.
        8 -> onOffsetChanged((p2 as l2.c_2).a)
        10 -> onOffsetChanged((p2 as l2.c_2).a)
        // Six kinds share renderContent, which picks its body by kind. p2 carries the int mask
        // that decides whether that body runs or is skipped.
        9 -> renderContent(p1 as t1.k_2, (p2 as Number).toInt())
        16 -> renderContent(p1 as t1.k_2, (p2 as Number).toInt())
        20 -> renderContent(p1 as t1.k_2, (p2 as Number).toInt())
        18 -> renderContent(p1 as t1.k_2, (p2 as Number).toInt())
        19 -> renderContent(p1 as t1.k_2, (p2 as Number).toInt())
        21 -> renderContent(p1 as t1.k_2, (p2 as Number).toInt())
        // Kinds 11 to 13 ignore p2, and handleNotifications receives p1 as the set.
        11, 12, 13 -> handleNotifications(p1 as Set<*>)
        14 -> {
            // This local shadows the property, so every later use of captured in this branch means
            // the t1.k_2 value.
            val captured = captured as t1.k_2
            var q: f2.n_2 = p2 as f2.l_2
            // Only an f2.j_2 is rewritten. Its d function is called with f2.k_2.b, the captured
            // value and 0, and that result is passed with captured to kf.a_2.r. Any other f2.l_2
            // reaches p1.a unchanged, and the branch returns what p1.a returns.
            if (q is f2.j_2) {
                @Suppress("UNCHECKED_CAST")
                val fa = q.d as Function3<f2.n_2, t1.k_2, Int, f2.n_2>
                q = kf.a_2.r(captured, fa.invoke(f2.k_2.b, captured, 0))
            }
            (p1 as f2.n_2).a(q)
        }
        15 -> {
            val changes = p1 as m2.r_2
            val info = p2 as p2.a_2
            val self = captured as g1_2
            // When self.l.G() is true, the work runs now through the snapshot observer and D is
            // cleared. Otherwise nothing runs, so D is true exactly when the last call here took
            // the else path.
            if (self.l.G()) {
                val snapshotObserver =
                    (com.google.android.gms.internal.play_billing.k0_2.f(self.l) as e3.z_2).snapshotObserver
                g1_2.G
                // The z0.q_2 built from 5, self, changes and info is passed to snapshotObserver.a
                // along with self and d3.h0_2.i.
                snapshotObserver.a(self, d3.h0_2.i, z0.q_2(5, self, changes, info))
                self.D = false
            } else {
                self.D = true
            }
            Unit
        }
        17 -> {
            // Both RectF arguments are converted by a_2.A first. Field a of captured then picks
            // the call: 20 runs ra.d(rb), and any other value runs rb.a with ra.b().
            val ra = androidx.compose.ui.graphics.a_2.A(p1 as RectF)
            val rb = androidx.compose.ui.graphics.a_2.A(p2 as RectF)
            val taken = when (((captured as l3.c0_2) as v.l0_2).a) {
                20 -> ra.d(rb)
                else -> rb.a(ra.b())
            }
            taken
        }
        else -> (captured as sh.w_2).let { self ->
            val count = (p1 as Number).toInt()
            // For key p8.a_2.h, the stored element cur is taken as the expected parent, and the
            // walk below checks that p2 sits under it. The result is count + 1 when parent is
            // non-null, count when both are null, and IllegalStateException otherwise.
            val el = p2 as ug.h_2
            val key = el.key
            val cur = self.e.K(key)
            // For any other key the comparison is by identity: the stored element gives count + 1
            // and a mismatch gives Int.MIN_VALUE. For example, count 3 with the same element
            // yields 4.
            if (key === p8.a_2.h) {
                val parent = cur as oh.w0?
                // Walk up from the emitting job, skipping scope coroutines, until the collector's job is met.
                var found: oh.w0? = null
                // A null p2 skips the loop and leaves found null, which passes only when parent is
                // also null.
                var child: oh.w0? = el as oh.w0?
                while (child != null) {
                    // found ends as the first node that is the expected parent or is not a th.r_2.
                    // Reaching the top of the chain leaves found null.
                    if (child === parent || child !is th.r_2) {
                        found = child
                        break
                    }
                    child = child.parent
                }
                // Any other stopping point means the element does not descend from the expected
                // parent, so the emission is rejected.
                if (found !== parent) {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n" +
                        "\t\tEmission from another coroutine is detected.\n" +
                        "\t\tChild of $found, expected child of $parent.\n" +
                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                } else if (parent != null) count + 1 else count
            } else if (el !== cur) Int.MIN_VALUE else count + 1
        }
    }

    /**
     * A body runs unless the masked bits equal 2 and ctx.A() is true, in which case ctx.P() runs
     * instead. Kinds 9 and 16 mask with 3, the others with 11. For example, mask 10 gives 10 and
     * 11 = 10, so the body runs, while mask 2 stays 2 and defers to A(). Any kind not named here
     * uses the last branch.
     */
    fun renderContent(ctx: t1.k_2, mask: Int) {
        when (kind) {
            9 -> {
                if (mask and 3 != 2 || !(ctx as t1.o_2).A()) {
                    @Suppress("UNCHECKED_CAST")
                    val content = captured as Function3<Any?, Any?, Any?, Any?>
                    val composer = ctx as t1.o_2
                    // The three W calls and the Z below open four groups. The four r calls after
                    // content.invoke close them, so the counts must stay equal when editing.
                    composer.W(-483455358)
                    val policy = e1.o_2.a(e1.g_2.b, t8.d_2.o, composer, 0)
                    composer.W(-1323940314)
                    val hash = composer.P
                    val locals = composer.n()
                    val factory = d3.f_2.b
                    val skippable = androidx.compose.ui.layout.a_2.i(f2.k_2.b)
                    // ad.b_2.M() is called only when composer.a is not a t1.e_2. The node is then
                    // made through m(factory) when O is true, or through i0() otherwise.
                    if (composer.a !is t1.e_2) ad.b_2.M()
                    composer.Z()
                    if (composer.O) composer.m(factory) else composer.i0()
                    // Policy and locals are written through the setters d3.f_2.e and d3.f_2.d. The
                    // hash goes through a1.c_2.y only when O is true or c_2.c finds that the value
                    // from K() differs from hash.
                    bb.a_2.B0(composer, policy, d3.f_2.e)
                    bb.a_2.B0(composer, locals, d3.f_2.d)
                    val setHash = d3.f_2.f
                    if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), hash)) {
                        a1.c_2.y(hash, composer, hash, setHash)
                    }
                    // skippable is built from f2.k_2.b before the node opens and runs here with a
                    // j2_2 wrapping the composer. The captured content then runs with e1.r_2.a and
                    // 6.
                    skippable.invoke(j2_2(composer), composer, 0)
                    composer.W(2058660585)
                    content.invoke(e1.r_2.a, composer, 6)
                    composer.r(false); composer.r(true); composer.r(false); composer.r(false)
                } else (ctx as t1.o_2).P()
            }
            18 -> {
                if (mask and 11 != 2 || !(ctx as t1.o_2).A()) {
                    val composer = ctx as t1.o_2
                    composer.V(186107702)
                    val cap = captured as nf.o0_2
                    val b = composer.g(cap)
                    var r = composer.K()
                    // r is recomputed and stored through f0 only when g(cap) reports true or K()
                    // returned the marker q8.c_2.h. Otherwise the value from K() is reused. The V
                    // call above and r(false) below bracket this lookup.
                    if (b || r === q8.c_2.h) { r = f1_2(17, cap); composer.f0(r) }
                    composer.r(false)
                    b0.d_2.h(r as dh.a_2, composer, 0)
                } else (ctx as t1.o_2).P()
            }
            19 -> {
                if (mask and 11 != 2 || !(ctx as t1.o_2).A()) {
                    // Kind 19 lays out a page title, then a row holding a text column and two
                    // boxes, then a mid title.
                    w8.g_2.e(R.string.onboarding_feature_page_title, null, false, null, ctx, 6, 14)
                    val col = captured as e1.q_2
                    androidx.compose.foundation.layout.b_2.b(d0.o_2.N(col, f2.k_2.b, 0.1f), ctx)
                    val fullWidth = androidx.compose.foundation.layout.c_2.d(f2.k_2.b, 1.0f)
                    val sidePadding = 25f
                    val noPadding = 0f
                    val rowModifier = d0.o_2.N(
                        col, androidx.compose.foundation.layout.b_2.l(fullWidth, sidePadding, noPadding), 1.0f
                    )
                    val rowPolicy = e1.k0_2.a(e1.g_2.a, t8.d_2.l, ctx, 0)
                    val composer = ctx as t1.o_2
                    val rowHash = composer.P
                    val rowLocals = composer.n()
                    val rowResolved = kf.a_2.s(ctx, rowModifier)
                    val factory = d3.f_2.b
                    // hasApplier is read once, and that same result gates each ad.b_2.M() call in
                    // this branch.
                    val hasApplier = composer.a is t1.e_2
                    if (!hasApplier) ad.b_2.M()
                    // Six nodes open with Z in this branch: the row, the text column, two boxes
                    // and two mark columns. Six r(true) calls close them: one after the texts, two
                    // after the first marks and three after the second marks, the last of which
                    // also closes the row.
                    composer.Z()
                    if (composer.O) composer.m(factory) else composer.i0()
                    val setPolicy = d3.f_2.e
                    bb.a_2.B0(ctx, rowPolicy, setPolicy)
                    val setLocals = d3.f_2.d
                    bb.a_2.B0(ctx, rowLocals, setLocals)
                    val setHash = d3.f_2.f
                    if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), rowHash)) {
                        a1.c_2.y(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = d3.f_2.c
                    bb.a_2.B0(ctx, rowResolved, setModifier)

                    // Column with the feature texts
                    val textColumnModifier = d0.o_2.O(e1.o0_2.a, f2.k_2.b)
                    val columnArrangement = e1.g_2.b
                    val textColumnPolicy = e1.o_2.a(columnArrangement, t8.d_2.o, ctx, 0)
                    val textColumnHash = composer.P
                    val textColumnLocals = composer.n()
                    val textColumnResolved = kf.a_2.s(ctx, textColumnModifier)
                    if (!hasApplier) ad.b_2.M()
                    composer.Z()
                    if (composer.O) composer.m(factory) else composer.i0()
                    bb.a_2.B0(ctx, textColumnPolicy, setPolicy)
                    bb.a_2.B0(ctx, textColumnLocals, setLocals)
                    if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), textColumnHash)) {
                        a1.c_2.y(textColumnHash, composer, textColumnHash, setHash)
                    }
                    bb.a_2.B0(ctx, textColumnResolved, setModifier)
                    androidx.compose.foundation.layout.b_2.b(d0.o_2.N(e1.r_2.a, f2.k_2.b, 0.8f), ctx)
                    v8.k_2.b(k9.i_2.N(R.string.one_day_diary, ctx), false, ctx, 48)
                    // Together with the diary title and featureText10, these nine looped texts
                    // make 11 texts, each preceded by a spacer. Only the last text is passed true.
                    for (res in intArrayOf(R.string.featureText1, R.string.featureText2,
                        R.string.featureText3, R.string.featureText4, R.string.featureText5,
                        R.string.featureText6, R.string.featureText7, R.string.featureText8, R.string.featureText9)) {
                        androidx.compose.foundation.layout.b_2.b(d0.o_2.N(e1.r_2.a, f2.k_2.b, 1f), ctx)
                        v8.k_2.b(k9.i_2.N(res, ctx), false, ctx, 48)
                    }
                    androidx.compose.foundation.layout.b_2.b(d0.o_2.N(e1.r_2.a, f2.k_2.b, 1f), ctx)
                    v8.k_2.b(k9.i_2.N(R.string.featureText10, ctx), true, ctx, 48)
                    androidx.compose.foundation.layout.b_2.b(d0.o_2.N(e1.r_2.a, f2.k_2.b, 1f), ctx)
                    composer.r(true)

                    // First box with its column of marks
                    val fillMax: FillElement = androidx.compose.foundation.layout.c_2.b
                    // fillMax is the base of both box modifiers and also the modifier of each mark
                    // column.
                    val firstBoxModifier = androidx.compose.foundation.layout.c_2.m(fillMax, 36f)
                    val center = t8.d_2.c
                    val firstBoxPolicy = e1.k_2.e(center, false)
                    val firstBoxHash = composer.P
                    val firstBoxLocals = composer.n()
                    val firstBoxResolved = kf.a_2.s(ctx, firstBoxModifier)
                    if (!hasApplier) ad.b_2.M()
                    composer.Z()
                    if (composer.O) composer.m(factory) else composer.i0()
                    bb.a_2.B0(ctx, firstBoxPolicy, setPolicy)
                    bb.a_2.B0(ctx, firstBoxLocals, setLocals)
                    if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), firstBoxHash)) {
                        a1.c_2.y(firstBoxHash, composer, firstBoxHash, setHash)
                    }
                    bb.a_2.B0(ctx, firstBoxResolved, setModifier)
                    val firstMarksPolicy = e1.o_2.a(columnArrangement, t8.d_2.o, ctx, 0)
                    val firstMarksHash = composer.P
                    val firstMarksLocals = composer.n()
                    val firstMarksResolved = kf.a_2.s(ctx, fillMax)
                    if (!hasApplier) ad.b_2.M()
                    composer.Z()
                    if (composer.O) composer.m(factory) else composer.i0()
                    bb.a_2.B0(ctx, firstMarksPolicy, setPolicy)
                    bb.a_2.B0(ctx, firstMarksLocals, setLocals)
                    if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), firstMarksHash)) {
                        a1.c_2.y(firstMarksHash, composer, firstMarksHash, setHash)
                    }
                    bb.a_2.B0(ctx, firstMarksResolved, setModifier)
                    androidx.compose.foundation.layout.b_2.b(d0.o_2.N(e1.r_2.a, f2.k_2.b, 0.8f), ctx)
                    // The first box shows one mark passed true and then ten passed false, 11 marks
                    // in all, with 0.8f, 1f and 1.6f spacers. The second box repeats this layout
                    // but passes true to all 11 marks.
                    v8.k_2.a(true, false, false, ctx, 6, 6)
                    repeat(10) {
                        androidx.compose.foundation.layout.b_2.b(d0.o_2.N(e1.r_2.a, f2.k_2.b, 1f), ctx)
                        v8.k_2.a(false, false, false, ctx, 6, 6)
                    }
                    androidx.compose.foundation.layout.b_2.b(d0.o_2.N(e1.r_2.a, f2.k_2.b, 1.6f), ctx)
                    composer.r(true); composer.r(true)

                    // Second, bordered box with its column of marks
                    val roundedModifier = androidx.compose.ui.draw.a_2.b(
                        androidx.compose.foundation.layout.c_2.m(fillMax, 40f), t8.l_2.q(ctx).b
                    )
                    // The 2-wide border uses ShyeGreen and the same t8.l_2.q(ctx).b value given to
                    // the previous modifier call.
                    val borderColor = f0.f_2.e(R.color.ShyeGreen, ctx)
                    val borderedModifier = androidx.compose.foundation.a_2.e(
                        roundedModifier, 2f, m2.s0_2(borderColor), t8.l_2.q(ctx).b
                    )
                    val secondBoxPolicy = e1.k_2.e(center, false)
                    val secondBoxHash = composer.P
                    val secondBoxLocals = composer.n()
                    val secondBoxResolved = kf.a_2.s(ctx, borderedModifier)
                    if (!hasApplier) ad.b_2.M()
                    composer.Z()
                    if (composer.O) composer.m(factory) else composer.i0()
                    bb.a_2.B0(ctx, secondBoxPolicy, setPolicy)
                    bb.a_2.B0(ctx, secondBoxLocals, setLocals)
                    if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), secondBoxHash)) {
                        a1.c_2.y(secondBoxHash, composer, secondBoxHash, setHash)
                    }
                    bb.a_2.B0(ctx, secondBoxResolved, setModifier)
                    val secondMarksPolicy = e1.o_2.a(columnArrangement, t8.d_2.o, ctx, 0)
                    val secondMarksHash = composer.P
                    val secondMarksLocals = composer.n()
                    val secondMarksResolved = kf.a_2.s(ctx, fillMax)
                    if (!hasApplier) ad.b_2.M()
                    composer.Z()
                    if (composer.O) composer.m(factory) else composer.i0()
                    bb.a_2.B0(ctx, secondMarksPolicy, setPolicy)
                    bb.a_2.B0(ctx, secondMarksLocals, setLocals)
                    if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), secondMarksHash)) {
                        a1.c_2.y(secondMarksHash, composer, secondMarksHash, setHash)
                    }
                    bb.a_2.B0(ctx, secondMarksResolved, setModifier)
                    androidx.compose.foundation.layout.b_2.b(d0.o_2.N(e1.r_2.a, f2.k_2.b, 0.8f), ctx)
                    v8.k_2.a(true, false, false, ctx, 6, 6)
                    repeat(10) {
                        androidx.compose.foundation.layout.b_2.b(d0.o_2.N(e1.r_2.a, f2.k_2.b, 1f), ctx)
                        v8.k_2.a(true, false, false, ctx, 6, 6)
                    }
                    androidx.compose.foundation.layout.b_2.b(d0.o_2.N(e1.r_2.a, f2.k_2.b, 1.6f), ctx)
                    composer.r(true); composer.r(true); composer.r(true)

                    // After the row closes, a 0.1f item on col separates it from the mid title,
                    // matching the one after the page title.
                    androidx.compose.foundation.layout.b_2.b(d0.o_2.N(col, f2.k_2.b, 0.1f), ctx)
                    val titleModifier = androidx.compose.foundation.layout.c_2.e(
                        androidx.compose.foundation.layout.b_2.n(f2.k_2.b, sidePadding, noPadding, sidePadding, noPadding)
                    )
                    v2_2.b(k9.i_2.N(R.string.onboarding_feature_page_mid_title, ctx), titleModifier, 0L,
                        p9.m_2.D(20), null, null, null, 0L, null, w3.i_2(3), 0L, 0, false, 0, 0, null,
                        t8.l_2.s(ctx).k, ctx, 3120, 0, 65012)
                    ad.b_2.j(50, ctx, 6)
                } else (ctx as t1.o_2).P()
            }
            20 -> {
                if (mask and 11 != 2 || !(ctx as t1.o_2).A()) {
                    val fullWidth = androidx.compose.foundation.layout.c_2.d(f2.k_2.b, 1.0f)
                    val baseStyle = t8.l_2.s(ctx).k
                    // Only the p9.m_2.D(20) argument and baseStyle are supplied to the style here.
                    // The text drawn is captured, which must be a String.
                    val style = l3.h0_2.a(0, 16777213, 0L, p9.m_2.D(20), 0L, 0L, null, baseStyle, null, null, null, null)
                    v2_2.b(captured as String, fullWidth, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null,
                        style,
                        ctx, 48, 0, 65532)
                } else (ctx as t1.o_2).P()
            }
            16 -> {
                // Kind 16 delegates all content to the captured view's a, with ctx and 0.
                if (mask and 3 != 2 || !(ctx as t1.o_2).A()) {
                    (captured as AbstractComposeView).a(ctx, 0)
                } else (ctx as t1.o_2).P()
            }
            else -> {
                // Reached from invoke only by kind 21, though a direct renderContent call with any
                // unlisted kind also lands here. One node is opened with Z and closed by the
                // single r(true).
                if (mask and 11 != 2 || !(ctx as t1.o_2).A()) {
                    val baseColor = m2.u_2.d
                    val padded = androidx.compose.foundation.layout.b_2.k(
                        androidx.compose.foundation.a_2.d(f2.k_2.b, baseColor), 16f
                    )
                    val state = captured as b4_2
                    val policy = e1.o_2.a(e1.g_2.b, t8.d_2.o, ctx, 0)
                    val composer = ctx as t1.o_2
                    val hash = composer.P
                    val locals = composer.n()
                    val resolved = kf.a_2.s(ctx, padded)
                    val factory = d3.f_2.b
                    if (composer.a !is t1.e_2) ad.b_2.M()
                    composer.Z()
                    if (composer.O) composer.m(factory) else composer.i0()
                    bb.a_2.B0(ctx, policy, d3.f_2.e)
                    bb.a_2.B0(ctx, locals, d3.f_2.d)
                    val setHash = d3.f_2.f
                    if (composer.O || !com.google.android.gms.internal.play_billing.c_2.c(composer.K(), hash)) {
                        a1.c_2.y(hash, composer, hash, setHash)
                    }
                    bb.a_2.B0(ctx, resolved, d3.f_2.c)
                    val green = f0.f_2.e(R.color.ShyeGreen, ctx)
                    val plainColor = m2.u_2.b
                    val unselected = f0.f_2.e(R.color.default_line_indicator_unselected_color, ctx)
                    val lightGreen = f0.f_2.e(R.color.ligthGreen, ctx)
                    val lightGreenAgain = f0.f_2.e(R.color.ligthGreen, ctx)
                    // The 14 colours go to w2_2 by position, so their order matters. ligthGreen is
                    // fetched twice and fills two slots, green and unselected fill one each,
                    // baseColor fills four and plainColor fills six.
                    val tc = w2_2(baseColor, green, baseColor, baseColor, plainColor, plainColor, lightGreen,
                        unselected, plainColor, plainColor, lightGreenAgain, baseColor, plainColor, plainColor)
                    v3_2.g(0, 0, 10, tc, state, ctx, null)
                    composer.r(true)
                } else (ctx as t1.o_2).P()
            }
        }
    }

    /**
     * Kinds 11 and 12 filter the set. A d2.h0_2 element counts only if its c returns true for the
     * flag (1 for kind 11, 4 for kind 12), while any other element always counts. Each kind has a
     * fast path for v1.g_2 that reads its backing arrays directly, and a fallback that iterates
     * the set.
     */
    fun handleNotifications(set: Set<*>) {
        when (kind) {
            11 -> {
                captured as c2_2
                var targets: ug.e_2? = null
                // Filtering and the z() call happen under the lock on captured.b, and only while
                // the state in captured.r is at or above Idle by enum order. targets.g(Unit) runs
                // after the lock is released.
                synchronized(captured.b) {
                    if ((captured.r.value as w1_2) >= w1_2.Idle) {
                        val invalidated = captured.g
                        if (set is v1.g_2) {
                            // Walk the scatter set's metadata; a byte below 0x80 marks an occupied slot.
                            val scatter = set.a
                            val elements = scatter.b
                            val metadata = scatter.a
                            // lastIndex is size minus 2, so the final metadata word is never read.
                            // An array shorter than 2 skips the scan entirely.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // Each long packs eight one-byte markers, read low byte first
                                    // by shifting 8 bits per slot. Words that fail this mask test
                                    // are skipped whole, without looking at their bytes.
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // count is 8 for each word before lastIndex and 7 at
                                        // lastIndex. For i < lastIndex, i - lastIndex is negative,
                                        // its inverse is non-negative and ushr 31 gives 0. At i ==
                                        // lastIndex the inverse is -1, so ushr 31 gives 1.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((slot and 0xffL) < 0x80L) {
                                                // Slot j of word i maps to element index i*8 + j;
                                                // for example, word 2 slot 3 reads elements[19].
                                                val element = elements[(i shl 3) + j]
                                                if (element !is d2.h0_2 || element.c(1)) {
                                                    invalidated.d(element)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        // A count other than 8 occurs only at lastIndex, so this
                                        // break ends the scan after the last word.
                                        if (count != 8) break
                                    }
                                    if (i == lastIndex) break
                                    i++
                                }
                            }
                        } else {
                            for (element in set) {
                                if (element is d2.h0_2 && !element.c(1)) continue
                                invalidated.d(element)
                            }
                        }
                        // targets is set only when the state check passed. Otherwise it stays null
                        // and nothing is notified.
                        targets = captured.z()
                    }
                }
                targets?.g(Unit)
            }
            12 -> {
                captured as qh.i_2
                var hasRelevant = false
                // Kind 12 only needs to know whether any element qualifies. It stops at the first
                // hit and then hands the whole, unfiltered set to captured.m.
                if (set is v1.g_2) {
                    // Same metadata walk as above, stopping at the first relevant element.
                    val scatter = set.a
                    val elements = scatter.b
                    val metadata = scatter.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        scan@ while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 0x80L) {
                                        val element = elements[(i shl 3) + j]
                                        if (element !is d2.h0_2 || element.c(4)) {
                                            hasRelevant = true
                                            // break@scan leaves both the slot loop and the word
                                            // loop at once.
                                            break@scan
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) break
                            }
                            if (i == lastIndex) break
                            i++
                        }
                    }
                } else {
                    hasRelevant = set.any { it !is d2.h0_2 || it.c(4) }
                }
                if (hasRelevant) {
                    captured.m(set)
                }
            }
            else -> {
                // Kind 13 merges the set into the atomic reference b without a lock. A null value
                // becomes the set itself. An existing Set is combined with the new one through
                // f_2.q, and an existing List gets it appended through sg.q_2.X. Any other stored
                // value goes to bb.a_2.E.
                captured as d2.a0_2
                val ref = captured.b
                while (true) {
                    val old = ref.get()
                    val new = when (old) {
                        null -> set
                        is Set<*> -> androidx.camera.extensions.internal.sessionprocessor.f_2.q(arrayOf<Set<*>>(old, set))
                        is List<*> -> sg.q_2.X(androidx.camera.extensions.internal.sessionprocessor.f_2.p(set), old)
                        else -> bb.a_2.E("Unexpected notification")
                    }
                    // compareAndSet fails if another thread replaced the value after get. The loop
                    // then rebuilds from the fresh value, so no set is lost.
                    if (ref.compareAndSet(old, new)) break
                }
                // After the merge, captured.a is invoked with a y0.q0_2 built from 19 and
                // captured, but only when d2.a0_2.a(captured) returns true.
                if (d2.a0_2.a(captured)) captured.a.invoke(y0.q0_2(19, captured))
            }
        }
    }

    /**
     * Kind 8 hands the offset to captured.e. Kind 10, and any other kind called directly, passes a
     * new r1.s_2 carrying self and the offset to b9.y0_2.w with self.i0(). It then calls self.p.e
     * with self.r, self.s and a value obtained from self through e0.q_2.u0 and v3_2.f.
     */
    fun onOffsetChanged(offsetNew: Long) {
        if (kind == 8) {
            (captured as u1_2).e(offsetNew)
        } else {
            val self = captured as r1.x_2
            b9.y0_2.w(self.i0(), null, 0, r1.s_2(self, offsetNew, null), 3)
            self.p.e(self.r, self.s, e0.q_2.u0(self).s(v3_2.f))
        }
    }

    // Packs the captured alignment's result into a long offset.
    fun convertOffset(offset: Long, pCard: x3.k_2): Long = when (kind) {
        // Kind 2 puts 0 first in k7.f_2.g and puts the captured value's a second, computed from
        // x3.j_2.b(offset). captured must be both an f2.b_2 and an f2.g_2.
        2 -> {
            val base = captured as f2.b_2
            val iv = x3.j_2.b(offset)
            k7.f_2.g(0, (base as f2.g_2).a(0, iv))
        }
        // Kind 3 returns the captured f2.c_2 result unchanged, with pCard passed through.
        3 -> (captured as f2.c_2).a(0L, offset, pCard)
        else -> {
            // Kind 4, and any other kind, reads only the high 32 bits of offset; for example,
            // 0x0000_0005_0000_0007 gives 5. The result goes first in k7.f_2.g, with 0 second.
            val base = captured as f2.a_2
            k7.f_2.g(base.a(0, (offset shr 32).toInt(), pCard), 0)
        }
    }
}
