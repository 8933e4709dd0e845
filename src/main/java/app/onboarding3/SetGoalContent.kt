/*
 * Draws the goal-setting page. Kind 0 shows SetGoalScreen, and any other kind shows the same
 * content inside ThemedContainer.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.setgoal.SetGoalScreen
import ui.theme.ThemedContainer

/**
 * @param kind 0 page content, 1 page content wrapped in the theme
 */
class SetGoalContent(
    private val viewModel: SetGoalFragment,
    private val view: ComposeView,
    private val kind: Int
) {
    @Composable
    fun render() {
        when (kind) {
            // viewModel here is the SetGoalFragment, and its viewModel property is the
            // activity-scoped SetGoalViewModel.
            0 -> SetGoalScreen(
                viewModel.viewModel,
                { (viewModel.activity as OnNextListener).onNextClicked() }
            )
            else -> {
                ThemedContainer {
                    SetGoalContent(viewModel, view, 0).render()
                }
            }
        }
    }

    @Composable
    operator fun invoke() {
        render()
    }
}
