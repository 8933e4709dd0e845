/*
 * Handles values from the four billing LiveData streams that PurchaseActivity observes, choosing a
 * branch by mode. Mode 0 launches a purchase flow, and mode 1 reconciles subscription purchases
 * with stored access flags and shows dialogs. Mode 2 records a book purchase found in the purchase
 * list, and any other mode treats the call as a finished book purchase and opens BookFragment.
 * Each branch works through the activity it was built with.
 */
package app.sharing

import android.app.AlertDialog
import android.content.Context
import access.AccessChecks
import analytics.AnalyticsEvents
import app.onboarding3.CoachCodes
import book.BookFragment
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.google.android.gms.common.f_2
import com.revenuecat.purchases.Purchases
import fi.telretix.shye.ShyeApplication
import fi.seehowyoueat.coach.R
import settings.AppSettings

/**
 * Implements the function type (Any?) -> Unit so it can be wrapped in FunctionObserver.
 */
class PurchaseListHandler(
    val mode: Int,
    val activity: PurchaseActivity
) : (Any?) -> Unit {

    override operator fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                // A null value returns quietly; a non-null value of another type throws
                // ClassCastException.
                val params = input as BillingFlowParams? ?: return
                activity.billingClientLifecycle.launchPurchaseFlow(activity, params)
            }
            1 -> {
                // Unchecked cast: a null value throws here, and element types are not checked
                // until the elements are used.
                input as List<Purchase>
                // An empty list revokes the subscription either way; the analytics outcome and
                // purchase-over dialog appear only when the stored premium subscription flag is
                // true, checkPremiumAndShowRestart returns false and there is no free access.
                if (input.isEmpty()) {
                    if (activity.getSharedPreferences(activity.getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                            .getBoolean(activity.getString(R.string.preferences_iab_premium_subscription_key), false) &&
                        !CoachCodes.checkPremiumAndShowRestart(activity) && !AppSettings.hasFreeAccess()
                    ) {
                        AccessChecks.setSubscribed(ShyeApplication.instance, false)
                        AnalyticsEvents.logPurchaseOutcome(activity, null, true, false)
                        activity.showPurchaseOverDialog()
                    } else {
                        AccessChecks.setSubscribed(ShyeApplication.instance, false)
                    }
                } else {
                    // Go through purchase list and compare to our sku list
                    for (purchase in input) {
                        // Compares every SKU of every purchase with subsSkus; for example, a
                        // purchase with SKUs [a] against subsSkus [a, b] gives one match, which
                        // grants access only if hasActiveSubscription is false at that moment.
                        for (ourSku in activity.billingClientLifecycle.subsSkus) {
                            for (theirSku in purchase.skus) {
                                if (theirSku == ourSku && !AccessChecks.hasActiveSubscription(activity)) {
                                    activity.profileSettings.p("registration.done", true)
                                    AccessChecks.setSubscribed(ShyeApplication.instance, true)
                                    AccessChecks.setCoachUnlocked(ShyeApplication.instance, true)
                                    AccessChecks.setPremiumUnlocked(ShyeApplication.instance, true)
                                    AnalyticsEvents.logPurchaseOutcome(activity, null, false, false)

                                    val salesPage = f_2.b(ShyeApplication.instance)
                                        .k("sales_page", "")

                                    // Sends the sales_page value to RevenueCat as a subscriber
                                    // attribute.
                                    Purchases.sharedInstance.setAttributes(mapOf("sales_page" to salesPage))

                                    if (!activity.isFinishing) {
                                        val builder = AlertDialog.Builder(activity)
                                        activity.profileSettings.p("show_coach_register_page", true)

                                        builder.setMessage(R.string.new_purchase_dialog_text)
                                            .setTitle(R.string.new_purchase_coach_dialog_title)
                                            .setPositiveButton(
                                                "Restart now",
                                                DialogClickListener(PurchaseActivity.DEFAULT_INDEX, activity)
                                            )
                                            .show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                input as List<Purchase>
                // A book SKU is one equal to either of two string resources; a match marks the
                // book purchased and sends registration data for phase 5.
                if (!AccessChecks.isBookPurchased(ShyeApplication.instance)) {
                    for (purchase in input) {
                        for (ourSku in purchase.skus) {
                            if (ourSku == activity.getString(R.string.iab_shye_book_purchase_id) ||
                                ourSku == activity.getString(R.string.iab_coach_book_purchase_id)
                            ) {
                                if (!AccessChecks.isBookPurchased(activity)) {
                                    AccessChecks.setBookPurchased(activity)
                                    activity.sendRegistrationData(5)
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Reached for mode 3 and any unknown mode; a null value makes this cast throw
                // before anything runs, and the list's contents are ignored.
                input as List<Purchase>

                // Marks the book purchased unconditionally, leaves the current screen, then shows
                // BookFragment; showFragment skips a finishing activity, but sendRegistrationData
                // below still runs.
                AccessChecks.setBookPurchased(activity)
                activity.onBackPressed()
                activity.showFragment(BookFragment())

                if (!activity.isFinishing) {
                    val builder = AlertDialog.Builder(activity)

                    builder.setMessage(R.string.new_book_purchase_dialog_text)
                        .setTitle(R.string.new_book_purchase_dialog_tile)
                        .setPositiveButton(R.string.button_ok, ActionClickListener(PurchaseActivity.DEFAULT_INDEX))

                    builder.create().show()
                }
                activity.sendRegistrationData(5)
                return
            }
        }
    }
}
