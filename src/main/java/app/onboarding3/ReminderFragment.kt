/*
 * Hosts the reminder onboarding page. onCreate builds a ReminderViewModel from the application and
 * points it back at this fragment. onCreateView then logs an ob_page_4 page view, registers a
 * permission-request launcher and returns a ComposeView that draws themed ReminderContent. goNext
 * is the single way onward: both the screen's callback and the launcher's result call it.
 */
package app.onboarding3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import analytics.AnalyticsEvents
import app.viewmodel.ReminderListener
import app.viewmodel.ReminderViewModel
import fi.telretix.shye.ShyeApplication

class ReminderFragment : BaseOnboardingFragment(), ReminderListener {

    /**
     * This is assigned in onCreateView, so launching it before the view exists throws an
     * uninitialized-property error.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * This is created per fragment here, not taken from a shared provider, and ReminderContent
     * reads it during composition.
     */
    lateinit var viewModel: ReminderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = ShyeApplication.fromContext(requireContext())
        // The view model holds a reference back to this fragment, presumably to reach it through
        // ReminderListener.
        viewModel = ReminderViewModel(application).apply {
            fragment = this@ReminderFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (context != null) {
            AnalyticsEvents.logOnboardingScreen(
                null,
                context,
                1,
                "ob_page_4",
                "ob_reminder_page",
                null,
                null,
                null
            )
        }
        // The grant result is ignored: whether the permission is granted or denied, onboarding
        // moves on.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { goNext() }
        return ComposeView(requireContext()).apply {
            setContent {
                ReminderContent(this@ReminderFragment, this, 1)()
            }
        }
    }

    /**
     * This fails if the fragment is detached, since activity is then null, or if the activity is
     * not an OnNextListener.
     */
    fun goNext() {
        (activity as OnNextListener).onNextClicked()
    }
}
