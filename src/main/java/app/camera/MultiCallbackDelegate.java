/*
 * Implements three unrelated callbacks on one object, each reading target and payload as its own
 * types: a checkbox listener that subscribes an e-mail address from a registration form and then
 * informs and refreshes a contact fragment, a purchase-acknowledgement listener that schedules
 * delayed retries through a billing lifecycle, and a product-details listener that finds an
 * offer's formatted price and stores it. Constructor arguments must match the callback that will
 * actually fire, because each method casts them without checking and a mismatch throws
 * ClassCastException.
 */
package app.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.Task;

import app.api.SubscribeEmailTask;
import app.screens.ContactFragment;
import app.screens.DialogCancelListener;
import app.ui3.OnCheckedChangeListener;
import billing.BillingLifecycle;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseActionRunnable;
import fi.seehowyoueat.coach.R;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared callback whose behaviour is selected by {@code kind}.
 */
public final class MultiCallbackDelegate implements
        OnCheckedChangeListener,
        AcknowledgePurchaseResponseListener,
        ProductDetailsResponseListener {

    public final int kind;

    /**
     * Meaning depends on the callback: a screen click listener for the checkbox, a
     * BillingLifecycle for acknowledgement, or the wanted offer id string for product details.
     */
    public final Object target;

    /**
     * Matching second argument: the form view holding the registration fields, the Purchase being
     * acknowledged, or the store that receives the found price.
     */
    public final Object payload;

    public MultiCallbackDelegate(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        // The host is taken from the listener's screen field and must be a ContactFragment, since
        // both branches below cast it to one.
        final androidx.appcompat.widget.ScreenClickListener ownAny = (androidx.appcompat.widget.ScreenClickListener) this.target;
        final View view = (View) this.payload;
        Object host = ownAny.screen;
        if (isChecked) {
            CheckBox chk_terms = (CheckBox) view.findViewById(R.id.mTermsOfferAcceptedCheck);
            CheckBox chk_letter = (CheckBox) view.findViewById(R.id.frag_welcome_register_email_check);
            EditText first_name = (EditText) view.findViewById(R.id.frag_welcome_register_first_name);
            EditText email = (EditText) view.findViewById(R.id.frag_welcome_register_email);
            SharedPreferences prefs =
                    ShyeApplication.instance.getSharedPreferences("storedUserInfo",
                            Context.MODE_PRIVATE);
            // A missing stored coach falls back to an empty string, so the subscription still goes
            // out with an empty coach value.
            String coach = prefs.getString("storedCoach", "");

            // Subscribe the e-mail address with the first name and the stored coach.
            JSONArray lists = json.RegistrationJson.buildPhases(2);
            JSONObject data = json.RegistrationJson.buildUser(first_name.getText().toString(), coach);
            new SubscribeEmailTask(email.getText().toString(), lists, data, false).execute();

            // Then inform the user and refresh the fragment.
            final AlertDialog.Builder builder = new AlertDialog.Builder(((ContactFragment) host).getContext());
            builder.setMessage(R.string.welcome_letter_dialog_message_coach_purchase)
                    .setTitle(R.string.welcome_letter_dialog_title_coach_purchase)
                    .setPositiveButton("Ok", new DialogCancelListener(3));
            final AlertDialog informTheUser = builder.create();
            informTheUser.show();
            // The refresh is requested only after the dialog is shown, and only on the checked
            // path; the unchecked path just alerts the user.
            ContactFragment.refreshOnMainThread((ContactFragment) host);

        } else {
            ((ContactFragment) host).showAlert(((ContactFragment) host).getResources().getString(R.string.intro_alert_title),
                    ((ContactFragment) host).getResources().getString(R.string.intro_alert_mail));
        }
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        final int responseCode = billingResult.getResponseCode();
        billingResult.getDebugMessage();
        BillingLifecycle lifecycle = (BillingLifecycle) target;
        final Purchase purchase = (Purchase) payload;
        // Transient failures are retried with a growing delay, at most three times.
        int retryable = 0;
        // Codes 2, -1, 6 and 12 mark the failure as retryable; every other code, success included,
        // leaves retryable at 0 and falls through to the reset.
        if (responseCode != 2) {
            if (responseCode != -1) {
                if (responseCode != 6) {
                    if (responseCode != 12)
                    {
                        retryable = 0;
                    } else retryable = 1;
                } else
                    retryable = 1;
            } else retryable = 1;
        } else
            retryable = 1;
        // pendingCount lives on the lifecycle, so it counts consecutive retryable failures; the
        // delay is pendingCount times 10000 ms, giving waits of 10, 20 and 30 seconds for the
        // first, second and third retry.
        if (retryable == 1)
        if (lifecycle.pendingCount < 3) {
            lifecycle.pendingCount++;
            lifecycle.mainHandler.postDelayed(
                    new DatabaseActionRunnable(
                            lifecycle,
                            6,
                            purchase
                    ),
                    lifecycle.pendingCount * 10000L
            );
            // Returning skips the reset so the next retryable failure waits longer.
            return;
        }
        // Reached on a non-retryable result or once three retries are used up; e.g. a fourth
        // failure finds pendingCount at 3, posts nothing and resets, so a later failure starts
        // again at 10 seconds.
        lifecycle.pendingCount = 0;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List products) {
        // The offer id is matched exactly against each subscription offer's id; the price store is
        // written only when a match is found.
        final String offerId = (String) target;
        com.google.android.gms.common.f_2 priceStore = (com.google.android.gms.common.f_2) payload;
        if (billingResult.getResponseCode() == 0) {
            if (products != null && !products.isEmpty()) {
                // Only the first product in the list is examined; any further products are
                // ignored.
                final ProductDetails product = (ProductDetails) products.get(0);
                String price = null;
                List<ProductDetails.SubscriptionOfferDetails> offerDetails = product.getSubscriptionOfferDetails();
                if (offerDetails != null) {
                    for (ProductDetails.SubscriptionOfferDetails offer : offerDetails) {
                        if (offerId.equals(offer.getOfferId())) {
                            // Takes the formatted price of the first pricing phase of the first
                            // matching offer and stops searching, so later offers with the same id
                            // are never read.
                            price =
                                    ((ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();
                            break;
                        }
                    }
                }
                if (price != null) {
                    // Written under the fixed key campaign_price.
                    priceStore.w("campaign_price", price);
                    System.out.println("-------- found price");
                } else {
                    System.out.println("-------- did not found price");
                }
            }
            else {
                // The same log text is printed for an empty or null list and for a non-zero
                // response code, so the two cases cannot be told apart in the output.
                System.out.println("-------- first return");
            }
        } else {
            System.out.println("-------- first return");
        }
    }
}
