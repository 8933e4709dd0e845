/*
 * Composable function object whose kind picks one of three renderings. Kinds 0 and 1 cast content
 * and contentFunction to the types c7.h0_2.h or j2_2.b need, so mismatched values fail with
 * ClassCastException only at invoke. Kind 2, built by the secondary constructor, treats content as
 * a modifier and emits a box node holding a column node directly through the composer. Every
 * branch calls P() and returns early when its changed-bit test and A() both hold.
 */
package app.ui2

class ContentLayoutLambda(
    val duration: Long,
    val content: Any?,
    val contentFunction: Function<*>,
    val kind: Int,
) : (t1.k_2, Int) -> Unit {

    /**
     * Stores modifier in content and sets kind 2, so this constructor always reaches the else
     * branch.
     */
    constructor(
        modifier: f2.n_2,
        duration: Long,
        contentFunction: Function3<*, *, *, *>,
    ) : this(duration, modifier, contentFunction, 2)

    override fun invoke(composer: t1.k_2, changed: Int) {
        renderContent(composer, changed)
    }

    @Suppress("UNCHECKED_CAST")
    fun renderContent(composer: t1.k_2, changed: Int) {
        when (kind) {
            0 -> {
                if ((changed and 3) == 2 && (composer as t1.o_2).A()) {
                    composer.P()
                    return
                }

                // content and contentFunction are wrapped in an f1.m_2, passed through b2.c_2.b
                // and given to c7.h0_2.h with duration.
                c7.h0_2.h(
                    duration,
                    t8.l_2.s(composer).m,
                    b2.c_2.b(
                        composer,
                        1327513942,
                        f1.m_2(
                            content as e1.f0_2,
                            4,
                            contentFunction as Function3<*, *, *, *>,
                        ),
                    ),
                    composer,
                    384,
                )
            }
            1 -> {
                if ((changed and 3) == 2 && (composer as t1.o_2).A()) {
                    composer.P()
                    return
                }

                j2_2.b(
                    duration,
                    content as l3.h0_2,
                    contentFunction as Function2<*, *, *>,
                    composer,
                    0,
                    0,
                )
            }
            else -> {
                // Mask 11 also tests bit 3. With changed = 10, 10 and 11 is 10, so this branch
                // does not return early, although 10 and 3 = 2 would return early in kinds 0 and
                // 1.
                if ((changed and 11) == 2 && (composer as t1.o_2).A()) {
                    composer.P()
                    return
                }

                // Outer box holding a bordered, rounded column with the content.
                val sizedModifier = androidx.compose.foundation.layout.b_2.k(f2.k_2.b, 30f)
                // content supplies the modifier for the inner column only. The outer box always
                // uses sizedModifier built from f2.k_2.b.
                val modifier = content as f2.n_2
                val columnContent = contentFunction as Function3<Any?, t1.k_2, Int, Any?>
                val boxPolicy = e1.k_2.e(t8.d_2.c, false)
                val composerImpl = composer as t1.o_2
                val boxHash = composerImpl.P
                val boxLocals = composerImpl.n()
                val boxModifier = kf.a_2.s(composer, sizedModifier)
                val nodeFactory = d3.f_2.b
                // Computed once and reused for both nodes. When the composer's a is not a t1.e_2,
                // ad.b_2.M() is called before each node starts.
                val hasApplier = composerImpl.a is t1.e_2
                if (!hasApplier) {
                    ad.b_2.M()
                }
                composerImpl.Z()
                // O picks between creating a node from nodeFactory and reusing one via i0(), for
                // both nodes.
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                val setMeasurePolicy = d3.f_2.e
                bb.a_2.B0(composer, boxPolicy, setMeasurePolicy)
                val setLocals = d3.f_2.d
                bb.a_2.B0(composer, boxLocals, setLocals)
                val setHash = d3.f_2.f
                // The hash setter runs only when O is true or K() differs from the hash read
                // before the node began.
                if (composerImpl.O || composerImpl.K() != boxHash) {
                    a1.c_2.y(boxHash, composerImpl, boxHash, setHash)
                }
                val setModifier = d3.f_2.c
                bb.a_2.B0(composer, boxModifier, setModifier)

                // Wraps content's modifier in order: c_2.e, c_2.n, a background with a 16f corner
                // shape, a 2f border taking m2.s0_2(duration) and its own 16f shape, then b_2.l
                // with 30f and 25f.
                val filledModifier = androidx.compose.foundation.layout.c_2.n(
                    androidx.compose.foundation.layout.c_2.e(modifier),
                )
                val backgroundModifier = androidx.compose.foundation.a_2.c(
                    filledModifier,
                    m2.u_2.d,
                    j1.f_2.a(16f),
                )
                val cornerShape = j1.f_2.a(16f)
                val borderedModifier = androidx.compose.foundation.a_2.e(
                    backgroundModifier,
                    2f,
                    m2.s0_2(duration),
                    cornerShape,
                )
                val paddedModifier = androidx.compose.foundation.layout.b_2.l(borderedModifier, 30f, 25f)
                val horizontalAlignment = t8.d_2.p
                val columnPolicy = e1.o_2.a(e1.g_2.b, horizontalAlignment, composer, 48)
                val columnHash = composerImpl.P
                val columnLocals = composerImpl.n()
                val columnModifier = kf.a_2.s(composer, paddedModifier)
                if (!hasApplier) {
                    ad.b_2.M()
                }
                composerImpl.Z()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                bb.a_2.B0(composer, columnPolicy, setMeasurePolicy)
                bb.a_2.B0(composer, columnLocals, setLocals)
                if (composerImpl.O || composerImpl.K() != columnHash) {
                    a1.c_2.y(columnHash, composerImpl, columnHash, setHash)
                }
                bb.a_2.B0(composer, columnModifier, setModifier)
                columnContent.invoke(e1.r_2.a, composer, 6)
                // The two r(true) calls pair with the two Z() calls, closing the column first and
                // then the box.
                composerImpl.r(true)
                composerImpl.r(true)
            }
        }
    }
}
