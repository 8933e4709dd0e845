/*
 * Draws the features page: kind 0 hands c_2.a a skip action and a buy-year action, and any other
 * kind draws that same kind-0 content inside ThemedContainer.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import ui.theme.ThemedContainer
import com.google.android.gms.internal.play_billing.c_2

/**
 * @param kind 0 page content, 1 page content wrapped in the theme
 */
class FeaturesPageContent(
    private val view: ComposeView,
    private val viewModel: FeaturesFragment,
    private val kind: Int
) {
    @Composable
    fun render() {
        when (kind) {
            // The first argument is the skip action (kind 0) and the second is the buy-year action
            // (kind 1).
            0 -> c_2.a(
                FeaturesPageActions(view, viewModel, 0),
                FeaturesPageActions(view, viewModel, 1)
            )
            else -> {
                ThemedContainer {
                    FeaturesPageContent(view, viewModel, 0).render()
                }
            }
        }
    }

    /**
     * Lets an instance be called like a composable function.
     */
    @Composable
    operator fun invoke() {
        render()
    }

}
