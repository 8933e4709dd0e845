/*
 * Draws the reminder page. Kind 0 shows ReminderScreen, and any other kind shows the same content
 * inside ThemedContainer.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.reminder.ReminderScreen
import ui.theme.ThemedContainer

/**
 * @param kind 0 page content, 1 page content wrapped in the theme
 */
class ReminderContent(
    private val fragment: ReminderFragment,
    private val view: ComposeView,
    private val kind: Int
) {
    @Composable
    fun render() {
        when (kind) {
            // fragment.viewModel is lateinit and is set in ReminderFragment.onCreate, so this must
            // not compose before onCreate has run.
            0 -> ReminderScreen(
                fragment.viewModel,
                { fragment.goNext() }
            )
            else -> {
                ThemedContainer {
                    ReminderContent(fragment, view, 0).render()
                }
            }
        }
    }

    @Composable
    operator fun invoke() {
        render()
    }
}
