/*
 * Draws the IntentPicker page. Kind 0 shows IntentPicker with a callback that moves onboarding on,
 * and any other kind shows the same content inside ThemedContainer.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.mindful.IntentPicker
import ui.theme.ThemedContainer

/**
 * @param kind 0 page content, 1 page content wrapped in the theme
 */
class OnboardingPageContent(
    private val view: ComposeView,
    private val page: MindfulFragment,
    private val kind: Int
) {
    @Composable
    fun render() {
        when (kind) {
            // The cast runs when the callback fires, not at composition, so the activity must
            // implement OnNextListener by the time the user picks.
            0 -> IntentPicker({ (page.activity as OnNextListener).onNextClicked() })
            else -> {
                ThemedContainer {
                    OnboardingPageContent(view, page, 0).render()
                }
            }
        }
    }

    @Composable
    operator fun invoke() {
        render()
    }
}
