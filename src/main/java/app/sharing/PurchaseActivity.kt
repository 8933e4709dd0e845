/*
 * Base activity that connects billing data to purchase actions and to fragment display. onCreate
 * attaches a BillingLifecycle to the activity lifecycle, shares its SKU detail LiveData with a
 * BillingViewModel, and registers one PurchaseListHandler per event stream. The start*Purchase
 * methods look up a SKU in that shared map and post BillingFlowParams to the view model's events,
 * which the mode 0 handler turns into a purchase flow.
 */
package app.sharing

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import billing.BillingLifecycle
import billing.BillingViewModel
import app.api.SubscribeEmailTask
import com.android.billingclient.api.BillingFlowParams
import com.google.android.gms.common.f_2
import fi.telretix.shye.ShyeApplication
import fi.seehowyoueat.coach.R
import java.util.Stack
import json.RegistrationJson
import androidx.fragment.app.FragmentTransaction

abstract class PurchaseActivity : BaseActivity() {
    /**
     * Exposed as a plain field to Java callers; replaceFragment pushes every fragment here, and
     * nothing in this class pops it.
     */
    @JvmField
    val fragmentStack = Stack<Fragment>()
    lateinit var profileSettings: f_2
    lateinit var billingViewModel: BillingViewModel
    lateinit var billingClientLifecycle: BillingLifecycle

    fun showPurchaseOverDialog() {
        // Skips the dialog on a finishing activity, where showing a window can fail; the mode 1
        // handler passes true for the same show_coach_register_page key.
        if (!isFinishing) {
            val builder = AlertDialog.Builder(this)
            profileSettings.p("show_coach_register_page", false)
            builder.setMessage(R.string.purchase_over_coach_dialog_text)
                .setTitle(R.string.purchase_over_dialog_title)
                .setPositiveButton(
                    R.string.button_ok,
                    ActionClickListener(1)
                )
            builder.create().show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned before the observers are registered, because PurchaseListHandler reads
        // activity.profileSettings when values arrive.
        profileSettings = f_2.b(this)

        // instantiate BillingLifecycle
        billingClientLifecycle = BillingLifecycle(application as ShyeApplication)

        // instantiate and prepare the BillingViewModel
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // The view model reuses the lifecycle's LiveData objects, so the start*Purchase methods
        // see the SKU details the billing client publishes.
        billingViewModel.subsState = billingClientLifecycle.subsDetails
        billingViewModel.inAppState = billingClientLifecycle.inAppDetails

        // update UI based on subscriptions state
        lifecycle.addObserver(billingClientLifecycle)
        // Modes 0 to 3 select the handler branch; these observers receive values only while the
        // activity is at least started.
        billingViewModel.events.observe(this, FunctionObserver(PurchaseListHandler(0, this)))
        billingClientLifecycle.subsPurchaseEvents.observe(this, FunctionObserver(PurchaseListHandler(1, this)))
        billingClientLifecycle.purchaseEvents.observe(this, FunctionObserver(PurchaseListHandler(2, this)))
        billingClientLifecycle.inAppPurchaseSignal.observe(this, FunctionObserver(PurchaseListHandler(3, this)))
    }

    fun startInAppPurchase(purchaseSku: String) {
        val skuDetailsResult = billingViewModel.inAppState.value

        // Returns from the whole method at the first entry whose SKU matches; an unmatched SKU
        // does nothing and logs nothing, and only a null map is logged. setValue must run on the
        // main thread.
        skuDetailsResult?.let { skusDetailsResultMap ->
            for (mutableEntry in skusDetailsResultMap) {
                mutableEntry.run {
                    if (purchaseSku.equals(this.value.sku)) {
                        val billingFlowParams = BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(this.value)
                            .build()
                        billingViewModel.events.setValue(billingFlowParams)
                        return
                    }
                }
            }
        } ?: Log.i("Billing", "inAppSkusWithSkuDetailsMap is null")
    }

    fun startSubscriptionPurchase(purchaseSku: String) {
        val skuDetailsResult = billingViewModel.subsState.value

        skuDetailsResult?.let { skusDetailsResultMap ->
            for (mutableEntry in skusDetailsResultMap) {
                mutableEntry.run {
                    if (purchaseSku.equals(this.value.sku)) {
                        val billingFlowParams = BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(this.value)
                            .build()
                        billingViewModel.events.setValue(billingFlowParams)
                        return
                    }
                }
            }
        } ?: Log.i("Billing", "subSkusWithSkuDetails map is null")
    }

    fun sendRegistrationData(phaseId: Int) {

        profileSettings = f_2.b(this)
        // Runs only when both stored registration values differ from the empty string; both
        // handler paths that call this pass phase 5.
        if (profileSettings.k("registration.email", "") != "" && profileSettings.k("registration.fist.name", "") != "") {
            val phases = RegistrationJson.buildPhases(phaseId)

            val user =
                RegistrationJson.buildUser(profileSettings.k("registration.fist.name", ""), null)

            SubscribeEmailTask(profileSettings.k("registration.email", ""), phases, user, false)
                .execute()
        }
    }

    fun showFragment(fragment: Fragment) {
        if (!isFinishing) {
            replaceFragment(fragment, null)
        }
    }

    /**
     * Adds the fragment over whatever main_fragment_host already holds, so earlier fragments stay
     * attached; tag may be null.
     */
    fun replaceFragment(fragment: Fragment, tag: String?) {
        val fm = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()

        fragmentStack.push(fragment)

        ft.add(R.id.main_fragment_host, fragment, tag)
        ft.setPrimaryNavigationFragment(fragment)
        // Commits even after state is saved, and executePendingTransactions applies it at once so
        // the fragment is attached on return.
        ft.commitAllowingStateLoss()
        fm.executePendingTransactions()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
