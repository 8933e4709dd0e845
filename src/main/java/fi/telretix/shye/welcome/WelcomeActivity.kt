/*
 * Runs a swipeable welcome sequence of five layout pages followed by a registration page, then
 * returns a result to whoever started it. onCreate first loads the profile settings store, fills
 * pages if it is still empty, and then connects the pager to an adapter, a dragging check, a dot
 * indicator and a page-change listener. The registration page reports back through
 * onRegisterSubmit or onRegisterSkip. Both paths either end in onRegisterSkip, which sets
 * RESULT_OK with WELCOME_DONE, stores welcome step 1 and finishes, or hand the form data to
 * DialogHelper.
 */
package fi.telretix.shye.welcome

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import android.content.Intent
import app.onboarding3.LayoutResFragment
import app.onboarding3.FragmentDestination
import app.onboarding3.RegisterFragment
import app.onboarding3.RegisterPageListener
import app.onboarding3.OnNextListener
import app.onboarding3.WelcomePagerAdapter
import app.onboarding3.WelcomePageChangeListener
import app.meal.details.TaggedWrapper
import app.sharing.BaseActivity
import com.google.android.gms.common.f_2
import dialog.DialogHelper
import fi.telretix.shye.view.ViewPagerEx
import fi.seehowyoueat.coach.R
import me.relex.circleindicator.CircleIndicator
import java.util.Locale

class WelcomeActivity : BaseActivity(), RegisterPageListener, OnNextListener {
    /**
     * Set at the very start of onCreate, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mProfileSettings: f_2

    /**
     * Ordered pager destinations, six when built: five LayoutResFragment pages and then the
     * RegisterFragment page.
     */
    val pages = ArrayList<FragmentDestination>()

    override fun onRegisterSubmit(
        publicInfoVerified: Boolean,
        commError: Boolean,
        firstName: String,
        emailAddress: String,
        coach: String
    ) {
        // A stored finished registration turns a submit into a skip, so the dialog is not shown a
        // second time. The default of false lets first-time users through to registration.
        if (mProfileSettings.c("registration.done", false)) {
            onRegisterSkip()
            return
        }

        // Passes the entered form values and this activity to DialogHelper, which handles the rest
        // of the registration.
        DialogHelper.register(publicInfoVerified, commError, firstName, emailAddress, coach, this, this, null)
    }

    override fun onRegisterSkip() {
        val result = Intent()
        result.putExtra("WELCOME_DONE", true)
        // The result is set before finish so that the calling activity receives WELCOME_DONE.
        setResult(Activity.RESULT_OK, result)
        // Welcome step 1: back on the tabs, MainActivity shows the goal onboarding once.
        mProfileSettings.r(1, "welcome.step")

        finish()
    }

    /**
     * Does nothing here, so page movement is left to the pager itself.
     */
    override fun onNextClicked() {}

    /**
     * Left empty so that Back never leaves the welcome flow. The user has to use the registration
     * page.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        mProfileSettings = f_2.fromContext(this)
        // Android requires window features to be requested before content is set. Calling it after
        // setContentView would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        var fi = false
        var bundle: Bundle?

        if (!pages.isNotEmpty()) {
            // For FI support
            if (Locale.getDefault().language != "fi_FI") {
                // language gives a bare code such as "fi" or "sv". Lowercasing it and comparing
                // with "fi" selects the Finnish layouts only for "fi".
                fi = Locale.getDefault().language.lowercase(Locale.getDefault()) == "fi"
            } else {
                fi = true
            }

            // Every page gets its own Bundle. Reusing one would make all pages share the last
            // layoutResId.
            bundle = Bundle()

            if (fi) {
                bundle.putInt("layoutResId", R.layout.fragment_fi_new_welcome1)
                pages.add(FragmentDestination(LayoutResFragment::class.java, bundle))
                bundle = Bundle()
                bundle.putInt("layoutResId", R.layout.fragment_fi_new_welcome2)
                pages.add(FragmentDestination(LayoutResFragment::class.java, bundle))
                bundle = Bundle()
                bundle.putInt("layoutResId", R.layout.fragment_fi_new_welcome3)
                pages.add(FragmentDestination(LayoutResFragment::class.java, bundle))
                bundle = Bundle()
                bundle.putInt("layoutResId", R.layout.fragment_fi_new_welcome4)
                pages.add(FragmentDestination(LayoutResFragment::class.java, bundle))
                bundle = Bundle()
                // The fifth bundle is only prepared in each branch. The single add after the
                // if/else covers both branches.
                bundle.putInt("layoutResId", R.layout.fragment_fi_new_welcome5)
            } else {
                bundle.putInt("layoutResId", R.layout.fragment_new_welcome1)
                pages.add(FragmentDestination(LayoutResFragment::class.java, bundle))
                bundle = Bundle()
                bundle.putInt("layoutResId", R.layout.fragment_new_welcome2)
                pages.add(FragmentDestination(LayoutResFragment::class.java, bundle))
                bundle = Bundle()
                bundle.putInt("layoutResId", R.layout.fragment_new_welcome3)
                pages.add(FragmentDestination(LayoutResFragment::class.java, bundle))
                bundle = Bundle()
                bundle.putInt("layoutResId", R.layout.fragment_new_welcome4)
                pages.add(FragmentDestination(LayoutResFragment::class.java, bundle))
                bundle = Bundle()
                bundle.putInt("layoutResId", R.layout.fragment_new_welcome5)
            }

            pages.add(FragmentDestination(LayoutResFragment::class.java, bundle))
            bundle = null
            // The registration page is added last with null arguments, so it is always the final
            // swipe.
            pages.add(FragmentDestination(RegisterFragment::class.java, bundle))
        }

        // The cast throws ClassCastException if welcome_pager is not a ViewPagerEx in the layout.
        val pager = findViewById<View>(R.id.welcome_pager) as ViewPagerEx
        pager.setAdapter(WelcomePagerAdapter(this, supportFragmentManager))
        pager.setOnCheckAllowDraggingCallback(TaggedWrapper(1, this))

        val indicator = findViewById<View>(R.id.welcome_pager_indicator) as CircleIndicator
        // The indicator is bound only after the adapter is set, because it draws one dot per
        // adapter page.
        indicator.setViewPager(pager)

        pager.addOnPageChangeListener(WelcomePageChangeListener())
        // Always opens on the first page, even when onCreate runs again.
        pager.setCurrentItem(0)
    }
}
