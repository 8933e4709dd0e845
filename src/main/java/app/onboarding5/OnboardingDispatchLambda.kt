/*
 * Runs one of many small actions chosen by an integer id, using two values captured when the
 * object is built: layout placement, accessibility and scroll updates, text-selection geometry,
 * listener removal, onboarding button handlers that log analytics and move to the next page,
 * navigation to promo_code, and building a datastore file path. invoke is the entry point. Listed
 * ids go to invokeUnit and return rg.x_2.a, ids 5 and 16 go to invokeBoolean, and the rest compute
 * and return a value inline. The three fields never change after construction. Cases 4 and 17 do
 * write back into objects passed in as secondary.
 */
package app.onboarding5

import analytics.AnalyticsEvents
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.platform.ComposeView
import app.goals.Benefit
import app.goals.GoalViewModel
import app.onboarding3.AppHelpsFragment
import app.onboarding3.MindfulFragment
import app.onboarding3.OnNextClickedListener
import app.onboarding3.ReminderFragment
import app.onboarding3.SetGoalFragment
import app.core.a3_2
import app.core.c3_2
import fi.seehowyoueat.coach.R
import java.io.File
import t1.i3_2
import t1.v2_2

/**
 * Zero-argument function whose body is selected by [switchId].
 */
class OnboardingDispatchLambda : kotlin.jvm.internal.m_2, dh.a_2 {
    /**
     * Chooses the branch in invoke, invokeUnit and invokeBoolean. An id that no branch lists
     * reaches the else branch of invokeUnit, which removes a benefit from a GoalViewModel.
     */
    @JvmField
    val switchId: Int

    /**
     * The meaning of primary and secondary depends on switchId. Each branch casts them to the
     * types it expects, so a value of the wrong type for the id throws ClassCastException when
     * invoked, not when built.
     */
    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    constructor(node: d3.e0_2, ref: kotlin.jvm.internal.z_2) : super(0) {
        // This constructor always selects case 13, so node is the chain to walk and ref is the
        // holder that receives the merged j3.i_2 configuration.
        switchId = 13
        primary = node
        secondary = ref
    }

    /**
     * Parameters are stored under the same names. The parameter order (secondary, switchId,
     * primary) differs from the field order, so call sites must follow the parameter list.
     */
    constructor(secondary: Any?, switchId: Int, primary: Any?) : super(0) {
        this.switchId = switchId
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Id 5 passes the action from primary, wrapped in r3.l_2, to the callback held in secondary,
     * and always reports true. Any other id, including 16 from invoke, treats secondary as an
     * e3.z_2 and primary as a KeyEvent, and returns whatever e3.z_2.a decides.
     */
    fun invokeBoolean(): Boolean? {
        when (switchId) {
            5 -> {
                val onAction = (secondary as k1.i1_2).u
                val action = (primary as r3.n_2).e
                onAction.invoke(r3.l_2(action))
                return true
            }
            else -> return e3.z_2.a(secondary as e3.z_2, primary as KeyEvent)
        }
    }

    /**
     * Side-effect branches for invoke. Each case casts primary and secondary, acts, and returns
     * nothing. The else branch is the fallback for any id that no other branch names.
     */
    fun invokeUnit() {
        when (switchId) {
            0 -> {
                (secondary as kotlin.jvm.internal.z_2).a = e0.q_2.K(primary as z0.w0, b3.v0_2.a)
                return
            }
            3 -> {
                val value = secondary as r3.e0_2
                val state = primary as t1.g1_2
                // The state is written only when b or c differs from the held value, so an equal
                // value never replaces the current one.
                if (!l3.g0_2.a(value.b, (state.value as r3.e0_2).b)
                    || !com.google.android.gms.internal.play_billing.c_2.c(value.c, (state.value as r3.e0_2).c)
                ) {
                    state.value = value
                }
                return
            }
            7 -> {
                val listener: r1.w0 = secondary as r1.w0
                val manager = primary as AccessibilityManager
                // The same listener object is removed from both the touch-exploration and the
                // accessibility-state listener lists.
                manager.removeTouchExplorationStateChangeListener(listener)
                manager.removeAccessibilityStateChangeListener(listener)
                return
            }
            8 -> {
                val owner = secondary as t1.o_2
                val entry = primary as t1.c1_2
                t1.o_2.b(owner, null, null)
                return
            }
            9 -> {
                val set: v0.m0_2 = secondary as v0.f0_2
                val scope = primary as t1.c0_2
                val elements = set.b
                val metadata = set.a
                // Metadata is read in 64-bit groups of eight one-byte slots. With a metadata size
                // of 3, lastIndex is 1, so groups 0 and 1 are visited. Below size 2, nothing is
                // visited.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    // Walk the metadata groups and visit every occupied slot.
                    while (true) {
                        var slot = metadata[i]
                        // Only groups that fail this mask test are scanned byte by byte. Any other
                        // group is skipped in a single step.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // For i below lastIndex, the shifted value is 0 and count is 8. At i
                            // == lastIndex, (0).inv() ushr 31 is 1, so count is 7. Example:
                            // lastIndex 2 gives 8, 8, 7 for i = 0, 1, 2.
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                // A low byte below 128 marks the slot as occupied. Its element
                                // index is group times eight plus slot, so group 2, slot 3 reads
                                // elements[19].
                                if ((0xffL and slot) < 128L) {
                                    val element = elements[(i shl 3) + j]
                                    (scope as t1.t_2).A(element)
                                }
                                // Shifting right by 8 moves the next slot's byte into the low bits
                                // for the next test.
                                slot = slot shr 8
                            }
                            // A group with fewer than eight scanned slots is the last one, so the
                            // walk ends there.
                            if (count != 8) {
                                return
                            }
                        }
                        if (i == lastIndex) {
                            return
                        }
                        i++
                    }
                }
                return
            }
            10 -> {
                (secondary as j2.c_2).p.invoke(primary as j2.d_2)
                return
            }
            11 -> {
                (secondary as kotlin.jvm.internal.z_2).a = (primary as k2.q_2).u0()
                return
            }
            13 -> {
                val chain = (primary as d3.e0_2).v_3
                val ref = secondary as kotlin.jvm.internal.z_2
                // Visit every node of the chain with the semantics kind and merge its configuration.
                if ((chain.e.d_3 and 8) != 0) {
                    var node: f2.m_2? = chain.d
                    while (node != null) {
                        // Each outer node carrying bit 8 starts a depth-first walk. Nodes still to
                        // visit are held in a stack that is created lazily.
                        if ((node.c and 8) != 0) {
                            var current: f2.m_2? = node
                            var stack: v1.e_2? = null
                            while (current != null) {
                                if (current is d3.y1_2) {
                                    // W() starts a fresh configuration, stores it in ref and sets
                                    // its c flag. X() sets b on whatever configuration ref
                                    // currently holds. Every y1_2 node then receives that
                                    // configuration through x().
                                    if (current.W()) {
                                        val config = j3.i_2()
                                        ref.a = config
                                        config.c = true
                                    }
                                    if (current.X()) {
                                        (ref.a as j3.i_2).b = true
                                    }
                                    current.x(ref.a as j3.i_2?)
                                } else if ((current.c and 8) != 0 && current is d3.j_2) {
                                    // Children of a d3.j_2 are scanned for bit 8. A single match
                                    // becomes current directly, without touching the stack.
                                    var child: f2.m_2? = current.o
                                    var count = 0
                                    while (child != null) {
                                        if ((child.c and 8) != 0) {
                                            // On the second match, the first match held in current
                                            // is pushed and current is cleared. Every later match
                                            // is pushed too, so count 3 leaves three nodes on the
                                            // stack.
                                            if (++count == 1) {
                                                current = child
                                            } else {
                                                if (stack == null) {
                                                    stack = v1.e_2(arrayOfNulls<f2.m_2>(16))
                                                }
                                                if (current != null) {
                                                    stack.b(current)
                                                    current = null
                                                }
                                                stack.b(child)
                                            }
                                        }
                                        child = child.f
                                    }
                                    // Exactly one matching child means current already points at
                                    // it, so the loop restarts without reading the stack.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // In every other case, the next node comes from e0.q_2.q(stack).
                                // The inner loop ends once that returns null.
                                current = e0.q_2.q(stack)
                            }
                        }
                        // Moves to the next node in the outer chain via e.
                        node = node.e
                    }
                }
                return
            }
            14 -> {
                val delegate = secondary as d3.m0_2
                val owner = delegate.a().o
                // Uses the owner's placement scope when one exists, otherwise the scope of the
                // view found through k0_2.f.
                val placementScope: b3.w0 = owner?.i
                    ?: (com.google.android.gms.internal.play_billing.k0_2.f(delegate.a) as e3.z_2).placementScope
                val measureResult = primary as d3.k0_2
                val layerBlock = measureResult.A
                val layer = measureResult.B
                // A non-null layer takes precedence and goes to S0. With no layer, b0 gets
                // layerBlock, or null when that is absent too. Every path passes the position
                // adjusted by x3.h_2.c with placeable.e, plus zIndex.
                if (layer != null) {
                    val placeable = delegate.a()
                    val position = measureResult.C
                    val zIndex = measureResult.D
                    b3.w0.c(placementScope, placeable)
                    placeable.S0(x3.h_2.c(position, placeable.e), zIndex, layer)
                } else if (layerBlock == null) {
                    val placeable = delegate.a()
                    val position = measureResult.C
                    val zIndex = measureResult.D
                    b3.w0.c(placementScope, placeable)
                    placeable.b0(x3.h_2.c(position, placeable.e), zIndex, null)
                } else {
                    val placeable = delegate.a()
                    val position = measureResult.C
                    val zIndex = measureResult.D
                    b3.w0.c(placementScope, placeable)
                    placeable.b0(x3.h_2.c(position, placeable.e), zIndex, layerBlock)
                }
                return
            }
            15 -> {
                val callback = (secondary as d3.v1_2).a.f()
                if (callback != null) {
                    val owner = primary as d3.p0_2
                    callback.invoke(d3.o0_2(owner))
                }
                return
            }
            17 -> {
                val scrollState = secondary as a3_2
                val horizontal = scrollState.e
                val vertical = scrollState.f
                val oldX = scrollState.c
                val oldY = scrollState.d
                // Each delta is the provider's current value minus the last recorded one. Example:
                // oldX 10 and a current value of 25 give dx 15. A null provider or a null recorded
                // value gives 0.
                val dx = if (horizontal != null && oldX != null) (horizontal.a.invoke() as Number).toFloat() - oldX else 0.0f
                val dy = if (vertical != null && oldY != null) (vertical.a.invoke() as Number).toFloat() - oldY else 0.0f
                // The accessibility work runs only when something moved. A first call with nothing
                // recorded yet therefore sends nothing and only records a baseline.
                if (dx != 0.0f || dy != 0.0f) {
                    val delegate = primary as e3.n0_2
                    val virtualId = delegate.G(scrollState.a)
                    // Refreshes the node info of the currently focused virtual node. An
                    // IllegalStateException while doing so is swallowed, so the scroll update
                    // still proceeds.
                    val focused = delegate.t().g(delegate.n) as c3_2?
                    if (focused != null) {
                        try {
                            val info = delegate.o
                            if (info != null) {
                                info.n(delegate.k(focused))
                            }
                        } catch (e: IllegalStateException) {
                            // The node info may no longer be available; ignore.
                        }
                    }
                    delegate.d.invalidate()
                    val scrolled = delegate.t().g(virtualId) as c3_2?
                    if (scrolled != null) {
                        val semanticsNode = scrolled.a
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.c
                            if (layoutNode != null) {
                                // Scroll values are stored per virtual id, only for axes that have
                                // a provider, and only when the scrolled node has a semantics node
                                // with a layout node.
                                if (horizontal != null) {
                                    delegate.q.k(virtualId, horizontal)
                                }
                                if (vertical != null) {
                                    delegate.r.k(virtualId, vertical)
                                }
                                delegate.B(layoutNode)
                            }
                        }
                    }
                }
                // The current values are recorded on every call, so the next call measures its
                // delta from this point.
                if (horizontal != null) {
                    scrollState.c = horizontal.a.invoke() as Float?
                }
                if (vertical != null) {
                    scrollState.d = vertical.a.invoke() as Float?
                }
                return
            }
            19 -> {
                androidx.fragment.app.d_2.M(2)
                val controller = secondary as v5.j_2
                val transition = controller.f
                val info = controller.p
                com.google.android.gms.internal.play_billing.c_2.g(info)
                val container = primary as ViewGroup
                transition.d(q0.v_2(controller, 6, container), info)
                return
            }
            20 -> {
                (secondary as g6.m_2).e(primary as f6.h_2, false)
                return
            }
            21 -> {
                val tracker: i7.f_2 = (secondary as h7.d_2).a
                val listener = primary as h7.b_2
                com.google.android.gms.internal.play_billing.c_2.j("listener", listener)
                // The removal and the emptiness check happen under tracker.c, so a concurrent add
                // cannot slip in between them.
                synchronized(tracker.c) {
                    // tracker.d() runs only when this call actually removed the listener and left
                    // the set empty. Removing an absent listener does nothing.
                    if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
                        tracker.d()
                    }
                }
                return
            }
            23 -> {
                val view: View = secondary as ComposeView
                // Without a context, the click is not logged, but the activity is still told to
                // advance.
                if (view.context != null) {
                    AnalyticsEvents.logButtonClick(
                        "next_button", view.context, 2, "ob_page_1", "ob_app_helps_page", null, null, null
                    )
                }
                // The host activity must implement OnNextClickedListener; otherwise the cast
                // throws.
                val activity = (primary as AppHelpsFragment).i()
                com.google.android.gms.internal.play_billing.c_2.h(
                    "null cannot be cast to non-null type fi.telretix.shye.welcome.OnNextClickedListener",
                    activity
                )
                (activity as OnNextClickedListener).onNextClicked()
                return
            }
            24 -> {
                val fragment = secondary as SetGoalFragment
                val viewModel = SetGoalFragment.getViewModel(fragment)
                val goalPrefs = com.google.android.gms.common.f_2.b(viewModel.getAppContext())
                // The typed goal is committed only when mh.l_2.I reports false for the input text.
                if (!mh.l_2.I(viewModel.goalInput.value as String?)) {
                    GoalViewModel.commitGoalInput(viewModel)
                }
                // Read after commitGoalInput, so a typed goal is the one logged and saved.
                val mainGoal = viewModel.mainGoal.value as String?
                val benefits = viewModel.selectedBenefits.value as Iterable<*>
                // Benefits whose name passes mh.l_2.I are dropped before their names are logged
                // and saved.
                val filtered = ArrayList<Benefit>()
                for (item in benefits) {
                    if (!mh.l_2.I((item as Benefit).name)) {
                        filtered.add(item)
                    }
                }
                val names = ArrayList<String?>(sg.m_2.A(filtered, 10))
                for (benefit in filtered) {
                    names.add(benefit.name)
                }
                AnalyticsEvents.logTextInput(
                    "written", "goal_text_field", goalPrefs.n(), "ob_page_3", "ob_set_goal_page",
                    goalPrefs.o(), mainGoal, false, null, null
                )
                // The main goal is stored under goals.main_goal, and the filtered benefit names
                // are stored through m() as an array.
                goalPrefs.w("goals.main_goal", mainGoal)
                goalPrefs.m(names.toTypedArray())
                val composeView: View = primary as ComposeView
                if (composeView.context != null) {
                    val context = composeView.context
                    val goalText = (fragment.viewModelDelegate.value as GoalViewModel).mainGoal.value as String?
                    val labelContext = composeView.context
                    // A goal equal to one of the nine DEFAULT_GOAL strings in the current language
                    // is logged by a fixed English label. For example, the text of DEFAULT_GOAL_2
                    // logs "Eat more vegetables". Any other text is logged as typed, and null is
                    // logged as an empty string.
                    val goalLabel = when {
                        goalText == null -> ""
                        goalText == labelContext.getString(R.string.DEFAULT_GOAL_1) -> "Learn balanced eating"
                        goalText == labelContext.getString(R.string.DEFAULT_GOAL_2) -> "Eat more vegetables"
                        goalText == labelContext.getString(R.string.DEFAULT_GOAL_3) -> "Eat five‑a‑day"
                        goalText == labelContext.getString(R.string.DEFAULT_GOAL_4) -> "Stop calorie counting"
                        goalText == labelContext.getString(R.string.DEFAULT_GOAL_5) -> "Learn mindful eating"
                        goalText == labelContext.getString(R.string.DEFAULT_GOAL_6) -> "Learn intuitive eating"
                        goalText == labelContext.getString(R.string.DEFAULT_GOAL_7) -> "Eat regularly"
                        goalText == labelContext.getString(R.string.DEFAULT_GOAL_8) -> "See what and how I eat"
                        goalText == labelContext.getString(R.string.DEFAULT_GOAL_9) -> "I want to influence my weight"
                        else -> goalText
                    }
                    // The first benefit's name is turned into a label through f_2.j with the
                    // view's context.
                    val firstBenefitName = (sg.q_2.L(
                        (fragment.viewModelDelegate.value as GoalViewModel).selectedBenefits.value as List<*>
                    ) as Benefit).name
                    val firstBenefitLabel = androidx.camera.extensions.internal.sessionprocessor.f_2.j(
                        composeView.context, firstBenefitName
                    )
                    // The button-click labels come from the full selected list, not the filtered
                    // one used for saving, so benefits dropped above still appear here.
                    val selected = (fragment.viewModelDelegate.value as GoalViewModel).selectedBenefits.value as List<*>
                    val selectedNames = ArrayList<String?>(sg.m_2.A(selected, 10))
                    for (benefit in selected) {
                        selectedNames.add((benefit as Benefit).name)
                    }
                    val benefitContext = composeView.context
                    val benefitLabels = ArrayList<Any?>(selectedNames.size)
                    for (name in selectedNames) {
                        benefitLabels.add(androidx.camera.extensions.internal.sessionprocessor.f_2.j(benefitContext, name))
                    }
                    AnalyticsEvents.logButtonClick(
                        "next_button", context, 2, "ob_page_3", "ob_set_goal_page",
                        goalLabel, firstBenefitLabel, benefitLabels
                    )
                }
                // Advancing happens after saving and logging, and even when the context was
                // missing.
                val activity = fragment.i()
                com.google.android.gms.internal.play_billing.c_2.h(
                    "null cannot be cast to non-null type fi.telretix.shye.welcome.OnNextClickedListener",
                    activity
                )
                (activity as OnNextClickedListener).onNextClicked()
                return
            }
            26 -> {
                val view: View = secondary as ComposeView
                if (view.context != null) {
                    AnalyticsEvents.logButtonClick(
                        "set_later_button", view.context, 2, "ob_page_4", "ob_reminder_page", null, null, null
                    )
                }
                (primary as ReminderFragment).setReminderLater()
                return
            }
            27 -> {
                val view: View = secondary as ComposeView
                if (view.context != null) {
                    AnalyticsEvents.logButtonClick(
                        "next_button", view.context, 2, "ob_page_2", "ob_become_mindful_page", null, null, null
                    )
                }
                val activity = (primary as MindfulFragment).i()
                com.google.android.gms.internal.play_billing.c_2.h(
                    "null cannot be cast to non-null type fi.telretix.shye.welcome.OnNextClickedListener",
                    activity
                )
                (activity as OnNextClickedListener).onNextClicked()
                return
            }
            28 -> {
                val view: View = secondary as ComposeView
                if (view.context != null) {
                    AnalyticsEvents.logButtonClick(
                        "redeem_button", view.context, 2, "ob_page_5", "ob_review_page", null, null, null
                    )
                }
                val navController: f6.l_2 = primary as f6.a0_2
                // Navigation fails with IllegalArgumentException when no graph has been set on the
                // controller.
                if (navController.c == null) {
                    val message = "Cannot navigate to promo_code. Navigation graph has not been set for NavController " +
                        navController + "."
                    throw IllegalArgumentException(message.toString())
                }
                val graph = navController.j(navController.g)
                // A second IllegalArgumentException is thrown when no destination in the graph
                // matches promo_code.
                val match = graph.u(true, graph)
                    ?: throw IllegalArgumentException(
                        "Navigation destination that matches route promo_code cannot be found in the navigation graph " +
                            navController.c
                    )
                val destination = match.a
                // The match's arguments are used when e() returns them; otherwise an empty Bundle
                // is used.
                val args = destination.e(match.b) ?: Bundle()
                val intent = Intent()
                // The intent carries only a data URI built from the destination's h value, with no
                // type or action.
                val uri = Uri.parse(t8.d_2.j(destination.h))
                com.google.android.gms.internal.play_billing.c_2.f(uri)
                intent.setDataAndType(uri, null)
                intent.setAction(null)
                // The intent is stored under the navigation deep-link key before navigating with
                // those arguments and no options.
                args.putParcelable("android-support-nav:controller:deepLinkIntent", intent)
                navController.l(destination, args, null)
                return
            }
            else -> {
                val viewModel = secondary as GoalViewModel
                val benefit = primary as Benefit
                // Removes one benefit from the selection. The collection comes from sg.q_2.e0,
                // loses the benefit, and is written back as the new state value.
                com.google.android.gms.internal.play_billing.c_2.j("benefit", benefit)
                val benefitsState: v2_2 = viewModel.selectedBenefits
                val updated = sg.q_2.e0(benefitsState.value as Collection<*>)
                updated.remove(benefit)
                benefitsState.value = updated
                return
            }
        }
    }

    /**
     * Entry point. Side-effect ids return rg.x_2.a after invokeUnit, ids 5 and 16 return a
     * Boolean, and the remaining ids return the value built inline. That value may be null in
     * cases 2, 4, 22 and 25.
     */
    override fun invoke(): Any? {
        val unit = rg.x_2.a
        when (switchId) {
            0, 3, 7, 8, 9, 10, 11, 13, 14, 15, 17, 19, 20, 21, 23, 24, 26, 27, 28 -> {
                invokeUnit()
                return unit
            }
            1 -> {
                // Combines the observed colors with the owner's current state value into a brush,
                // and returns a new g1.a0_2 from the owner, colors and brush.
                val colors = (secondary as i3_2).value as g1.x_2
                val owner = primary as g1.o0_2
                val brush = f1.j0_2(owner.c.f.value as jh.d_2, colors)
                return g1.a0_2(owner, colors, brush)
            }
            2 -> {
                val bounds = secondary as l2.d_2?
                var result: Any? = null
                // Given bounds are returned as they are. Without them, a result is computed from
                // coordinates only when J() is true; otherwise null is returned.
                if (bounds == null) {
                    val coordinates = primary as b3.t_2
                    val attached: b3.t_2? = if (coordinates.J()) coordinates else null
                    if (attached != null) {
                        result = p9.i_2.e(0L, p9.i_2.C(attached.P()))
                    }
                } else {
                    result = bounds
                }
                return result
            }
            4 -> {
                val controller = secondary as k1.n2_2?
                var text: l3.e_2?
                if (controller != null) {
                    val transforms = controller.d
                    // With no transforms, the cached text in controller.c is reused. Otherwise the
                    // text is rebuilt from controller.a, and each transform is applied in list
                    // order through a shared r1_2 scope.
                    if (transforms.isEmpty()) {
                        text = controller.c
                    } else {
                        val builder = l3.c_2()
                        builder.b(controller.a)
                        val scope = k1.r1_2(builder)
                        val size = transforms.size
                        for (i in 0 until size) {
                            (transforms[i] as dh.c_2).invoke(scope)
                        }
                        text = builder.c()
                    }
                    // The rebuilt text is cached in controller.c. When it is null, the fallback
                    // text in primary is returned instead.
                    controller.c = text
                    if (text != null) {
                        return text
                    }
                }
                text = primary as l3.e_2?
                return text
            }
            5 -> return invokeBoolean()
            6 -> {
                val manager = secondary as o1.o0_2
                val containerSize = ((primary as t1.g1_2).value as x3.j_2).a
                // No drag position leaves the position at its initial value.
                val dragPosition = manager.i()
                // Unspecified offset unless a position inside the current line can be computed.
                var position = 9205357640488583168L
                if (dragPosition != null) {
                    var text: l3.e_2? = null
                    val state = manager.d
                    if (state != null) {
                        val layout = state.a
                        if (layout != null) {
                            text = layout.a
                        }
                    }
                    // Empty or missing text also leaves the position unchanged.
                    if (text != null && text.length != 0) {
                        val handle = manager.p.value as k1.v0_2?
                        val mapped = if (handle == null) -1 else o1.r0_2.`$SwitchMap$k1$v0_2`[handle.ordinal]
                        if (mapped != -1) {
                            val offset: Int
                            // Mapped values 1 and 2 take the upper 32 bits of the selection as the
                            // offset, 3 uses l3.g0_2.c, and any other value throws
                            // NoWhenBranchMatchedException.
                            if (mapped != 1 && mapped != 2) {
                                if (mapped != 3) {
                                    throw NoWhenBranchMatchedException()
                                }
                                offset = l3.g0_2.c(manager.m().b)
                            } else {
                                val selection = manager.m().b
                                offset = (selection shr 32).toInt()
                            }
                            val textState = manager.d
                            if (textState != null) {
                                val layoutResult = textState.d()
                                if (layoutResult != null) {
                                    val currentState = manager.d
                                    if (currentState != null) {
                                        val layout = currentState.a
                                        if (layout != null) {
                                            val annotated = layout.a
                                            if (annotated != null) {
                                                // The offset is translated by manager.b.b and
                                                // clamped to the range 0 through the text length
                                                // before its line is looked up.
                                                val clamped = t8.l_2.g(manager.b.b(offset), 0, annotated.length)
                                                val dragX = l2.c_2.d(layoutResult.d(dragPosition.a))
                                                val paragraphs = layoutResult.a
                                                val line = paragraphs.g(clamped)
                                                val lineLeft = paragraphs.i(line)
                                                val lineRight = paragraphs.j(line)
                                                // The drag x is clamped between the line's left and
                                                // right edges, whichever order they come in.
                                                val x = t8.l_2.f(dragX, Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight))
                                                // The point is kept when the container size is zero,
                                                // or when clamping moved x by at most half the upper
                                                // 32 bits of the size. Example: an upper half of 200
                                                // gives a limit of 100. dragX 350 clamped to 300 is
                                                // kept, but dragX 450 clamped to 300 is not.
                                                if (x3.j_2.a(containerSize, 0L)
                                                    || !(Math.abs(dragX - x) > (containerSize shr 32).toInt() / 2)
                                                ) {
                                                    val top = paragraphs.l(line)
                                                    // The vertical coordinate is the middle of the line.
                                                    // Top 100 and e(line) 140 give 120.
                                                    position = k9.i_2.d(x, (paragraphs.e(line) - top) / 2 + top)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return l2.c_2(position)
            }
            16 -> return invokeBoolean()
            18 -> {
                val context = secondary as Context
                com.google.android.gms.internal.play_billing.c_2.i("applicationContext", context)
                val name = (primary as l5.a_2).a
                com.google.android.gms.internal.play_billing.c_2.j("name", name)
                // The name is checked, then joined with the .preferences_pb suffix and placed
                // under datastore/ in the application context's filesDir, not in the passed
                // context's own directory.
                val fileName = com.google.android.gms.internal.play_billing.c_2.t(name, ".preferences_pb")
                com.google.android.gms.internal.play_billing.c_2.j("fileName", fileName)
                return File(
                    context.applicationContext.filesDir,
                    com.google.android.gms.internal.play_billing.c_2.t("datastore/", fileName)
                )
            }
            22 -> {
                var engine = secondary as j8.g_2?
                if (engine == null) {
                    val request = primary as f8.f_2
                    val handler = request.e
                    val options = request.a
                    // A missing engine is requested from the handler using parts of the request.
                    // Nothing is stored back, so every call with a null secondary asks the handler
                    // again.
                    engine = handler.f(request, options.a, request.f, options.f)
                }
                return engine
            }
            25 -> {
                val extrasProducer = secondary as dh.a_2?
                var extras: z5.c_2?
                if (extrasProducer != null) {
                    // The producer's extras win when both the producer and its result are
                    // non-null. Otherwise the fragment's default creation extras from U() are
                    // used.
                    extras = extrasProducer.invoke() as z5.c_2?
                    if (extras != null) {
                        return extras
                    }
                }
                extras = (primary as androidx.fragment.app.b_2).U().defaultViewModelCreationExtras
                return extras
            }
            else -> {
                // Any id not listed above falls through to the else branch of invokeUnit.
                invokeUnit()
                return unit
            }
        }
    }
}
