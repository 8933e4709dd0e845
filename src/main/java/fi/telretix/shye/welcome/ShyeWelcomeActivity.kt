package fi.telretix.shye.welcome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import app.onboarding3.AppHelpsFragment
import app.onboarding3.FeaturesFragment
import app.onboarding3.OnboardingFragment
import app.onboarding3.RegisterFragment
import app.onboarding3.RegisterPageListener
import app.onboarding3.ReminderFragment
import app.onboarding3.ReviewFragment
import app.onboarding3.SetGoalFragment
import app.onboarding3.MindfulFragment
import app.onboarding3.OnNextListener
import app.sharing.PurchaseActivity
import analytics.AnalyticsEvents
import com.google.android.gms.common.f_2
import dialog.DialogHelper
import fi.telretix.shye.ShyeApplication
import v5.a_2
import java.util.Stack
import kotlin.properties.Delegates

/**
 * Onboarding pages are shown one at a time in a single container; later pages come from popping
 * pageStack.
 */
class ShyeWelcomeActivity : PurchaseActivity(), RegisterPageListener, OnNextListener {
    /**
     * The last fragment pushed is shown first, and each next click removes one.
     */
    private val pageStack = Stack<OnboardingFragment>()

    override fun onRegisterSubmit(
        publicInfoVerified: Boolean,
        commError: Boolean,
        firstName: String,
        emailAddress: String,
        coach: String
    ) {
        // When registration is already recorded, the flow is closed with the done result.
        if (profileSettings.c("registration.done", false)) {
            onRegisterSkip()
            return
        }

        DialogHelper.register(publicInfoVerified, commError, firstName, emailAddress, coach, this, this, null)
    }

    /**
     * The caller gets RESULT_OK with WELCOME_DONE set to true whether the user registered or
     * skipped.
     */
    override fun onRegisterSkip() {
        val result = Intent()
        result.putExtra("WELCOME_DONE", true)
        setResult(Activity.RESULT_OK, result)

        AnalyticsEvents.logOnboardingScreen(null, ShyeApplication.instance, 3, null, null, null, null, null)
        finish()
    }

    override fun onNextClicked() {
        // With an empty stack, next does nothing and the current page stays.
        if (!pageStack.isEmpty()) {
            val nextFragment = pageStack.pop()
            a_2(supportFragmentManager).run {
                i(containerId, nextFragment)
                d(false)
            }
        }
    }

    /**
     * Back is ignored, so the flow can only be left through register or skip.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        profileSettings = f_2.fromContext(this)
        // This must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        val view = FrameLayout(this)
        // The container is built in code, so it gets a generated id for fragment transactions;
        // containerId must be set before any page is added.
        view.id = View.generateViewId()
        containerId = view.id
        setContentView(view)

        // This extra opens registration directly and leaves the stack empty.
        if (intent.getBooleanExtra("showRegisterPage", false)) {
            a_2(supportFragmentManager).run {
                i(containerId, RegisterFragment())
                d(false)
            }
        } else {
            // Set up page stack
            pageStack.push(RegisterFragment())
            // Pages are pushed in reverse of display order. After AppHelps, next shows Mindful,
            // SetGoal, Reminder, Review, Features, then Register.
            pageStack.push(FeaturesFragment())
            pageStack.push(ReviewFragment())
            pageStack.push(ReminderFragment())
            pageStack.push(SetGoalFragment())
            pageStack.push(MindfulFragment())

            a_2(supportFragmentManager).run {
                // The first page is shown directly and is never on the stack.
                i(containerId, AppHelpsFragment())
                d(false)
            }
        }
    }

    /**
     * Reading this before onCreate assigns it throws IllegalStateException.
     */
    var containerId: Int by Delegates.notNull()
}
