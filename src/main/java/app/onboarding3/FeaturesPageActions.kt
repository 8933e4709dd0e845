/*
 * Turns a features-page button tap into an action; the instance is a no-argument function, so it
 * can be passed straight in as a click callback. The kind chosen at construction decides which
 * branch invoke runs. Kind 0 logs a skip_button event for ob_page_6 and moves onboarding on
 * through the hosting activity's OnNextListener. Any other kind passes the page label, "OB
 * feature" and the yearly offer id to f_2.b(context), logs the buy_year_button tap and a
 * purchase_started event, then asks ShyeWelcomeActivity to start the subscription purchase.
 */
package app.onboarding3

import analytics.AnalyticsEvents
import androidx.compose.ui.platform.ComposeView
import com.google.android.gms.common.f_2
import fi.telretix.shye.welcome.ShyeWelcomeActivity
import fi.seehowyoueat.coach.R

/**
 * @param kind 0 skip button, 1 buy year button
 */
class FeaturesPageActions(
    private val view: ComposeView,
    private val fragment: FeaturesFragment,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Only 0 selects skip; 1 and every other value take the purchase branch.
        when (kind) {
            0 -> {
                // Logging is skipped when the view has no context, but the cast below still runs
                // and fails if the activity is null or is not an OnNextListener.
                view.context?.let { context ->
                    AnalyticsEvents.logOnboardingScreen(
                        "skip_button",
                        context,
                        2,
                        "ob_page_6",
                        "ob_features_page",
                        null,
                        null,
                        null
                    )
                }
                (fragment.activity as OnNextListener).onNextClicked()
            }
            else -> {
                // The f_2 calls and both log events depend on a context, while the purchase call
                // after this block runs either way and needs the activity to be a
                // ShyeWelcomeActivity.
                view.context?.let { context ->
                    f_2.b(context).q("ob_features_page")
                    f_2.b(context).v("OB feature")
                    f_2.b(context).x("ob_features_page")
                    // The same offer id resource is also passed to logPurchaseEvent and
                    // startSubscriptionPurchase, so the logged product matches the one bought.
                    f_2.b(context).u(fragment.getString(R.string.iab_shye_premium_2021_yearly_offer_id))
                    AnalyticsEvents.logOnboardingScreen(
                        "buy_year_button",
                        context,
                        2,
                        "ob_page_6",
                        "ob_features_page",
                        null,
                        null,
                        null
                    )
                    // The third argument is read from f_2.b(context).e() only after the four calls
                    // above have run.
                    AnalyticsEvents.logPurchaseEvent(
                        null,
                        "ob_features_page",
                        f_2.b(context).e(),
                        "ob_features_page",
                        fragment.getString(R.string.iab_shye_premium_2021_yearly_offer_id),
                        "purchase_started"
                    )
                }

                (fragment.activity as ShyeWelcomeActivity)
                    .startSubscriptionPurchase(fragment.getString(R.string.iab_shye_premium_2021_yearly_offer_id))
            }
        }
    }
}
