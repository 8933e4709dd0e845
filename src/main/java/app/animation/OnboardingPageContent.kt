/*
 * Renders one of three onboarding page bodies into a UiComposer, chosen by variant, casting the
 * four constructor values to different types for each variant. Variant 0 animates a box's alpha
 * over a StateTransition. It builds a float animation whose endpoints are 0 or 1 for the current
 * and target states, remembers an AlphaStateLambda that writes the animated value into the layer
 * alpha, and emits a node whose content is modifierScope called with onNext. Variant 1 emits a
 * padded box node and runs modifierScope inside it. Variant 2 lays out texts, a review list and
 * three actions in a column scope.
 */
package app.animation

import androidx.compose.foundation.layout.HorizontalAlignElement

import fi.seehowyoueat.coach.R

import alignments.Alignments

import buttons.Buttons

import composition.Remembered

import containers.BoxPolicies
import containers.ColumnLikeScope
import containers.RowLikeScope

import content.Contents

import core.AnyFunction
import core.UnitValue

import functions.Func0
import functions.Func1
import functions.Func2
import functions.Func3

import keyhash.KeyHashes

import material.FieldDefaults

import materialize.Materializer

import modifiers.ModifierExt

import nodes.NodeSetters

import onboarding.OnboardingUi

import runtime.ComposerUpdater
import runtime.NodeApplier
import runtime.UiComposer
import runtime.UiComposerImpl

import texts.Texts

import transition.AnimSpec
import transition.Converters
import transition.StateTransition
import transition.TransitionAnimations

import ui.UiModifierRoot

import updaters.NodeUpdater

/**
 * Two-argument composable lambda; [variant] selects the body.
 *
 * variant 0: box whose alpha follows whether [onNext] is the current/target transition state.
 * variant 1: box padded on the sides that have leading/trailing content.
 * variant 2: review page with texts, review list and action buttons.
 */
class OnboardingPageContent(
    val pageData: Any?,
    val pageItems: Any?,
    val onNext: Any?,
    val modifierScope: AnyFunction,
    val variant: Int,
) : kotlin.jvm.internal.Lambda<Any?>(2), Func2 {

    /**
     * Draws the body for the current variant. i1 carries the caller's flag bits, and they decide
     * only whether the body may be skipped. Each branch that emits a node must close every group
     * it opens before returning.
     */
    fun renderPage(k: UiComposer, i1: Int) {
        val c1 = Alignments.DEFAULT
        val v0 = UiModifierRoot.EMPTY
        // integer is the flag value passed to every child call, and f1 is the full alpha used when
        // the target state matches.
        val integer = 0
        val f1 = 1.0f
        when (variant) {
            0 -> {
                // Skipping is possible only when the low two bits equal 2 and the composer reports
                // skipping. With i1 = 6, 6 and 3 = 2, so the check runs; with i1 = 1 the result is
                // 1, so the body always renders.
                if ((i1 and 3) == 2) {
                    val skipping = k as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return
                    }
                }
                val transition = pageData as StateTransition
                val spec = TransitionLambda(2, pageItems as AnimSpec)
                val converter = Converters.FLOAT
                val current = transition.currentState()
                val composer = k as UiComposerImpl
                composer.startReplaceGroup(-438678252)
                // The start alpha is 1.0f when c_2.c returns true for the current state and
                // onNext, otherwise 0.0f. It is computed inside its own replace group.
                val f3 = if (com.google.android.gms.internal.play_billing.c_2.c(current, onNext)) 1.0f else 0.0f
                composer.endGroup(false)
                val f4: Float = f3
                val target = transition.targetState()
                composer.startReplaceGroup(-438678252)
                // The end alpha uses the same test against the target state. A page that matches
                // only the target therefore animates from 0.0f to 1.0f, and one that matches only
                // the current state goes from 1.0f to 0.0f.
                val f5 = if (!com.google.android.gms.internal.play_billing.c_2.c(target, onNext)) 0.0f else f1
                composer.endGroup(false)
                // The spec comes from TransitionLambda(2, ...) invoked with the transition's
                // current segment, so it can vary per segment. Converters.FLOAT handles the float
                // endpoints.
                val alphaAnim = TransitionAnimations.createAnimation(
                    transition, f4, f5, spec.invoke(transition.segment(), composer, integer) as AnimSpec, converter, composer, 0
                )
                // The AlphaStateLambda is rebuilt only for a new animation object or when nothing
                // is stored yet. Each time it runs, it reads the animation's current value and
                // sets it as the layer alpha.
                val animChanged = composer.changed(alphaAnim)
                var onSelect = composer.rememberedValue()
                if (animChanged || onSelect === Remembered.EMPTY) {
                    onSelect = AlphaStateLambda(alphaAnim, 0)
                    composer.updateRememberedValue(onSelect)
                }
                // The remembered lambda is given to a_2.n, and the result is the modifier
                // materialized onto the emitted node.
                val layerModifier = androidx.compose.ui.graphics.a_2.n(onSelect as Func1)
                val m = modifierScope as Func3
                val policy = BoxPolicies.policy(c1, false)
                val i2 = composer.compoundKeyHash
                val locals = composer.currentLocals()
                val materialized = Materializer.materialize(composer, layerModifier)
                val constructor = NodeSetters.CONSTRUCTOR
                // Emitting a node needs a NodeApplier. With any other applier, invalidApplier is
                // called and a NullPointerException is thrown, so no node is created.
                if (composer.applier !is NodeApplier) {
                    OnboardingUi.invalidApplier()
                    throw NullPointerException()
                }
                // startReusableNode opens the node group that endGroup(true) closes below. A new
                // node is created only while inserting; otherwise the existing one is reused.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // Policy and locals are written on every pass. NodeUpdater.set receives both the
                // value and the setter that applies it.
                NodeUpdater.set(composer, policy, NodeSetters.SET_POLICY)
                NodeUpdater.set(composer, locals, NodeSetters.SET_LOCALS)
                val y = NodeSetters.SET_KEY_HASH
                // The key hash is reapplied only while inserting, or when c_2.c returns false for
                // the stored value and the current compound key hash.
                if (composer.inserting || !com.google.android.gms.internal.play_billing.c_2.c(composer.rememberedValue(), i2)) {
                    KeyHashes.applyKeyHash(i2, composer, i2, y)
                }
                NodeUpdater.set(composer, materialized, NodeSetters.SET_MODIFIER)
                // Inside the node, the content is modifierScope invoked with onNext and flag 0.
                m.invoke(onNext, composer, integer)
                composer.endGroup(true)
                return
            }

            1 -> {
                // This uses the same skip rule as variant 0: only flags whose low two bits equal 2
                // can skip.
                if ((i1 and 3) == 2) {
                    val skipping = k as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return
                    }
                }
                // The second and fourth arguments to b_2.o are FieldDefaults.iconPadding when
                // pageItems or onNext, respectively, is non-null, otherwise 0f. The third and
                // fifth arguments are always 0.0f. For example, with only pageItems present, only
                // the second argument gets the padding.
                val padded = androidx.compose.foundation.layout.b_2.o(
                    ModifierExt.inScope(pageData as RowLikeScope, v0),
                    if ((pageItems as Func2?) != null) FieldDefaults.iconPadding else 0f, 0.0f,
                    if ((onNext as Func2?) != null) FieldDefaults.iconPadding else 0f, 0.0f, 10
                )
                val content = modifierScope as Func2
                val composer = k as UiComposerImpl
                // Four groups open in this order: 733328855, -1323940314, the reusable node, then
                // 2058660585. The endGroup calls at the end close them in reverse, so adding or
                // removing a group on one side needs a matching change on the other.
                composer.startReplaceableGroup(733328855)
                val policy = BoxPolicies.rememberPolicy(c1, false, composer, 0)
                composer.startReplaceableGroup(-1323940314)
                val c5 = composer.compoundKeyHash
                val locals = composer.currentLocals()
                val constructor = NodeSetters.CONSTRUCTOR
                // a_2.i turns the padded modifier into a materializer. It runs only after the node
                // exists, through a ComposerUpdater.
                val materializer = androidx.compose.ui.layout.a_2.i(padded)
                if (composer.applier !is NodeApplier) {
                    OnboardingUi.invalidApplier()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(composer, policy, NodeSetters.SET_POLICY)
                NodeUpdater.set(composer, locals, NodeSetters.SET_LOCALS)
                val resetNode = NodeSetters.SET_KEY_HASH
                if (composer.inserting || !com.google.android.gms.internal.play_billing.c_2.c(composer.rememberedValue(), c5)) {
                    KeyHashes.applyKeyHash(c5, composer, c5, resetNode)
                }
                materializer.invoke(ComposerUpdater(composer), composer, integer)
                composer.startReplaceableGroup(2058660585)
                content.invoke(composer, integer)
                composer.endGroup(false)
                // endGroup(true) closes the reusable node. The next two calls close the groups
                // opened with 733328855 and -1323940314.
                composer.endGroup(true)
                composer.endGroup(false)
                composer.endGroup(false)
                return
            }

            else -> {
                // Variant 2 masks with 0xb. i1 = 2 gives 2 and may skip, while i1 = 10 gives 10
                // and always renders.
                if ((i1 and 0xb) == 2) {
                    val skipping = k as UiComposerImpl
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return
                    }
                }
                Texts.title(R.string.onboarding_review_page_text, null, false, null, k, 6, 14)
                val column = pageData as ColumnLikeScope
                // The spacers get weight 1.0f in the column scope taken from pageData. There are
                // three of them: before the review list, after it, and after the actions.
                androidx.compose.foundation.layout.b_2.b(ModifierExt.weight(column, v0, 1.0f), k)
                // The three review strings are read as resources and passed in array order to
                // f_2.q, whose result feeds reviewList.
                OnboardingUi.reviewList(
                    androidx.camera.extensions.internal.sessionprocessor.f_2.q(
                        arrayOf(
                            Contents.stringResource(R.string.review_1, k),
                            Contents.stringResource(R.string.review_2, k),
                            Contents.stringResource(R.string.review_3, k)
                        )
                    ),
                    k, 0
                )
                androidx.compose.foundation.layout.b_2.b(ModifierExt.weight(column, v0, 1.0f), k)
                OnboardingUi.reviewExtras(k, 0)
                OnboardingUi.gap(8, k, 6)
                // Each click handler is a constructor value cast to Func0: pageItems for the
                // primary button, onNext for the text button and modifierScope for the secondary
                // action.
                Buttons.primaryButton(HorizontalAlignElement(), pageItems as Func0, k, 0, 0)
                Buttons.textButton(onNext as Func0, null, k, 0, 2)
                OnboardingUi.secondaryAction(modifierScope as Func0, k, 0)
                androidx.compose.foundation.layout.b_2.b(ModifierExt.weight(column, v0, 1.0f), k)
                androidx.compose.foundation.layout.b_2.b(androidx.compose.foundation.layout.c_2.j(v0, 11), k)
                return
            }
        }
    }

    /**
     * Every variant unpacks its arguments the same way: p1 must be a UiComposer and p2 a Number
     * whose int value becomes the flags. renderPage then picks the body, and Unit is returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val r = UnitValue.INSTANCE
        when (variant) {
            0 -> {
                renderPage(p1 as UiComposer, (p2 as Number).toInt())
                return r
            }
            1 -> {
                renderPage(p1 as UiComposer, (p2 as Number).toInt())
                return r
            }
            else -> {
                renderPage(p1 as UiComposer, (p2 as Number).toInt())
                return r
            }
        }
    }
}
