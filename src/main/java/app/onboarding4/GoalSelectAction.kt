/*
 * Click handler for one menu entry: puts goal into goalText and state.goal, and copies the
 * index-th entries of goals and descriptions into nameState and descriptionState. It then sets
 * activeState true and inactiveState false; an index past either list throws.
 */
package app.onboarding4

import goal.GoalViewModel
import runtime.MutableState

class GoalSelectAction(
    val goal: String,
    val state: GoalViewModel,
    val goals: List<String>,
    val index: Int,
    val descriptions: List<String>,
    val goalText: MutableState<String>,
    val nameState: MutableState<String>,
    val descriptionState: MutableState<String>,
    val activeState: MutableState<Boolean>,
    val inactiveState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        goalText.value = goal
        state.goal.value = goal
        nameState.value = goals[index]
        descriptionState.value = descriptions[index]
        activeState.value = true
        inactiveState.value = false
    }
}
