/*
 * Suspends on Analytics.delay(1000L), then, only if checked is still false, sets pending and then
 * checked to true.
 */
package app.onboarding4

import runtime.MutableState
import timing.Analytics

suspend fun GoalCheckCoroutine(
    checked: MutableState<Boolean>,
    pending: MutableState<Boolean>,
) {
    Analytics.delay(1000L)
    if (!checked.value) {
        pending.value = true
        checked.value = true
    }
}
