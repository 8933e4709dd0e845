/*
 * Builds the navigation host for the review flow. Kind 0 remembers a NavHostController and
 * registers one destination, "onboarding", which is also the start destination, and
 * OnboardingNavContent supplies its content. Any other kind draws the kind-0 host inside
 * ThemedContainer.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ui.theme.ThemedContainer

/**
 * @param kind 0 navigation host, 1 navigation host wrapped in the theme
 */
class OnboardingHostContent(
    private val view: ComposeView,
    private val page: ReviewFragment,
    private val kind: Int
) {
    @Composable
    fun render() {
        when (kind) {
            0 -> {
                // rememberNavController keeps the same controller across recompositions, so the
                // back stack is not rebuilt on each redraw.
                val pageStack = rememberNavController()
                NavHost(pageStack, "onboarding") {
                    composable("onboarding") {
                        // this is the destination's AnimatedContentScope and it is its
                        // NavBackStackEntry.
                        OnboardingNavContent(view, page, pageStack).render(this, it)
                    }
                }
            }
            else -> {
                ThemedContainer {
                    OnboardingHostContent(view, page, 0).render()
                }
            }
        }
    }

    @Composable
    operator fun invoke() {
        render()
    }
}
