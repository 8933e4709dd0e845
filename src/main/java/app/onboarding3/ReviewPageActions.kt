/*
 * Turns a review-page button tap into an action that can be passed directly as a click callback.
 * Kind 0 is the purchase path: it passes the review page label, "OB review" and the yearly offer
 * id to f_2.b(context), logs a buy_year_button tap for ob_page_5 and a purchase_started event,
 * then starts the subscription purchase on ShyeWelcomeActivity. Any other kind logs skip_button
 * and moves onboarding on through OnNextListener. Here 0 means buy, the reverse of
 * FeaturesPageActions.
 */
package app.onboarding3

import androidx.compose.ui.platform.ComposeView
import analytics.AnalyticsEvents
import com.google.android.gms.common.f_2
import fi.telretix.shye.welcome.ShyeWelcomeActivity
import fi.seehowyoueat.coach.R

/**
 * @param kind 0 buy year button, 1 skip button
 */
class ReviewPageActions(
    private val view: ComposeView,
    private val fragment: ReviewFragment,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Only 0 selects the purchase; 1 and every other value skip.
        when (kind) {
            0 -> {
                // The f_2 calls and the logging run only while the view has a context; the
                // purchase call after this block runs either way and fails if the activity is not
                // a ShyeWelcomeActivity.
                view.context?.let { context ->
                    f_2.b(context).q("ob_review_page")
                    f_2.b(context).v("OB review")
                    f_2.b(context).x("ob_review_page")
                    f_2.b(context).u(fragment.getString(R.string.iab_shye_premium_2021_yearly_offer_id))
                    AnalyticsEvents.logOnboardingScreen(
                        "buy_year_button",
                        context,
                        2,
                        "ob_page_5",
                        "ob_review_page",
                        null,
                        null,
                        null
                    )
                    // The third argument comes from f_2.b(context).e(), read after the four calls
                    // above.
                    AnalyticsEvents.logPurchaseEvent(
                        null,
                        "ob_review_page",
                        f_2.b(context).e(),
                        "ob_review_page",
                        fragment.getString(R.string.iab_shye_premium_2021_yearly_offer_id),
                        "purchase_started"
                    )
                }

                (fragment.activity as ShyeWelcomeActivity)
                    .startSubscriptionPurchase(fragment.getString(R.string.iab_shye_premium_2021_yearly_offer_id))
            }
            else -> {
                // Without a context the skip event is dropped, but the next-page call below still
                // runs.
                view.context?.let { context ->
                    AnalyticsEvents.logOnboardingScreen(
                        "skip_button",
                        context,
                        2,
                        "ob_page_5",
                        "ob_review_page",
                        null,
                        null,
                        null
                    )
                }
                (fragment.activity as OnNextListener).onNextClicked()
            }
        }
    }
}
