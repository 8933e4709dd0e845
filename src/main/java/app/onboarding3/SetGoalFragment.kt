/*
 * Hosts the goal-setting onboarding page: onCreateView logs an ob_page_3 page view and returns a
 * ComposeView that draws themed SetGoalContent.
 */
package app.onboarding3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import analytics.AnalyticsEvents
import app.viewmodel.SetGoalViewModel

class SetGoalFragment : BaseOnboardingFragment() {

    /**
     * activityViewModels scopes this to the hosting activity, so every fragment of that activity
     * asking for it gets the same instance, created lazily on first access.
     */
    val viewModel: SetGoalViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (context != null) {
            // Page-view logs pass 1 as the third argument, here and in ReminderFragment, while
            // button-tap logs in the Actions classes pass 2.
            AnalyticsEvents.logOnboardingScreen(
                null,
                context,
                1,
                "ob_page_3",
                "ob_set_goal_page",
                null,
                null,
                null
            )
        }
        return ComposeView(requireContext()).apply {
            setContent {
                SetGoalContent(this@SetGoalFragment, this, 1)()
            }
        }
    }
}
