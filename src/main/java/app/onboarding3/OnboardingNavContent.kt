/*
 * Draws ReviewPage for the "onboarding" destination and passes it three callbacks: the buy-year
 * action (kind 0), the skip action (kind 1) and a back action that pops the shared controller's
 * back stack.
 */
package app.onboarding3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.review.ReviewPage

/**
 * Content of the "onboarding" destination.
 */
class OnboardingNavContent(
    private val view: ComposeView,
    private val fragment: ReviewFragment,
    private val pageStack: NavHostController
) {
    @Composable
    fun render(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ReviewPage(
            ReviewPageActions(view, fragment, 0),
            ReviewPageActions(view, fragment, 1),
            { pageStack.popBackStack() }
        )
    }
}
