/*
 * Draws the AppSettings onboarding page. Kind 0 shows AppSettings, and any other kind shows the
 * same content inside ThemedContainer.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.apphelps.AppSettings
import ui.theme.ThemedContainer

/**
 * @param kind 0 page content, 1 page content wrapped in the theme
 */
class OnboardingScreenContent(
    private val viewModel: AppHelpsFragment,
    private val view: ComposeView,
    private val kind: Int
) {
    @Composable
    fun render() {
        when (kind) {
            0 -> {
                // Both callbacks do the same thing, so either action on AppSettings moves to the
                // next onboarding page.
                AppSettings(
                    { (viewModel.activity as OnNextListener).onNextClicked() },
                    { (viewModel.activity as OnNextListener).onNextClicked() }
                )
            }
            else -> {
                ThemedContainer {
                    // The constructor takes the fragment first and the view second, the reverse of
                    // the order in several sibling classes.
                    OnboardingScreenContent(viewModel, view, 0).render()
                }
            }
        }
    }

    @Composable
    operator fun invoke() {
        render()
    }
}
