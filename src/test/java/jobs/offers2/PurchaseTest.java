/*
 * Robolectric tests that pass purchase results straight to the main activity's BillingLifecycle
 * and to a PurchaseQueryListener, then read four access flags through AccessChecks. purchase
 * builds Purchase objects from JSON, and access joins the four flags so that a single assertEquals
 * checks them all. The first test reports a new 6-month subscription, checks its thank-you dialog
 * and acknowledgement retries, and then returns a book from the purchases query. The second test
 * sets a code end date in the past and then in the future, then grants a book alone, adds a
 * subscription, and finally lets the subscription lapse.
 */
package jobs.offers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import access.AccessChecks;
import billing.BillingLifecycle;
import billing.PurchaseQueryListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Purchases that Play reports (built here from Play's JSON) and the access they give. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class PurchaseTest {
    /**
     * A single OK result shared as the first argument of every billing callback in both tests.
     */
    private static final BillingResult OK =
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();


    /**
     * The Purchase constructor parses the JSON and throws JSONException on bad input; only the
     * product id and token vary, and acknowledged is false, so the purchase still needs
     * acknowledging.
     */
    private static Purchase purchase(String product, String token) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"fi.seehowyoueat.coach\",\"productId\":\""
                + product + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"" + token
                + "\",\"acknowledged\":false,\"autoRenewing\":true}", "signature");
    }

    /** What each kind of access says, in one line: subscription, premium, coach, book. */
    private static String access(Context c) {
        // The order is subscription, premium, coach, book; for example, "true true true false"
        // means every kind of access except the book.
        return AccessChecks.hasActiveSubscription(c) + " " + AccessChecks.isPremium(c) + " "
                + AccessChecks.hasCoachAccess(c) + " " + AccessChecks.isBookPurchased(c);
    }

    @Test
    public void boughtSubscriptionAndBookAreStoredAcknowledgedAndGrantTheirAccess() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        BillingLifecycle billing = main.billingClientLifecycle;
        // A freshly registered user starts with all four flags false.
        assertEquals("false false false false", access(main));

        // The user buys the 6-month coach subscription; Play reports it to the purchase listener.
        billing.onPurchasesUpdated(OK, Collections.singletonList(
                purchase(main.getString(R.string.iab_coach_ndc_6_month_new_id), "sub-token")));
        AppTestSupport.idle(Duration.ZERO);
        // The 6-month subscription grants subscription, premium and coach access, but not the
        // book.
        assertEquals("true true true false", access(main));
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(thanks);
        assertEquals(main.getString(R.string.new_purchase_coach_dialog_title), shadowOf(thanks).getTitle().toString());
        // Acknowledging goes to Play, which is unreachable here: a retry is scheduled, then made.
        assertEquals(1, billing.pendingCount);
        // After eleven more seconds the count rises from 1 to 2, showing that the retry was
        // scheduled within that span and then made.
        AppTestSupport.idle(Duration.ofSeconds(11));
        assertEquals(2, billing.pendingCount);

        // The book, bought earlier, comes back with the in-app purchases query.
        new PurchaseQueryListener(billing).onQueryPurchasesResponse(OK, Collections.singletonList(
                purchase(main.getString(R.string.iab_coach_book_purchase_id), "book-token")));
        AppTestSupport.idle(Duration.ZERO);
        // The book adds the fourth flag and leaves the subscription's three set.
        assertEquals("true true true true", access(main));
    }

    /** Codes by their end date, a book alone, and a subscription that Play no longer reports. */
    @Test
    public void accessFollowsCodeDatesAndWhatPlayReports() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        BillingLifecycle billing = main.billingClientLifecycle;
        // code_end_date in this preferences file is read as a time in milliseconds and compared
        // with now.
        android.content.SharedPreferences profile = main.getSharedPreferences("shye_profile_settings", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();

        // An end date one minute in the past grants nothing.
        profile.edit().putLong("code_end_date", now - 60_000L).commit();
        assertEquals("expired code", "false false false false", access(main));
        // An end date one minute ahead grants premium and coach access but no subscription and no
        // book.
        profile.edit().putLong("code_end_date", now + 60_000L).commit();
        assertEquals("valid code", "false true true false", access(main));
        // Removing the date means the steps below test purchases alone.
        profile.edit().remove("code_end_date").commit();

        new PurchaseQueryListener(billing).onQueryPurchasesResponse(OK, Collections.singletonList(
                purchase(main.getString(R.string.iab_shye_book_purchase_id), "book-token")));
        AppTestSupport.idle(Duration.ZERO);
        // The book product id used here differs from the one in the first test, and it still sets
        // only the book flag.
        assertEquals("book only", "false false false true", access(main));

        billing.onPurchasesUpdated(OK, Collections.singletonList(
                purchase(main.getString(R.string.iab_coach_ndc_month_id), "sub-token")));
        AppTestSupport.idle(Duration.ZERO);
        assertEquals("true true true true", access(main));

        // Later Play reports no subscription: it has ended, and so has its access.
        new PurchaseQueryListener(billing, null).onQueryPurchasesResponse(OK, Collections.emptyList());
        AppTestSupport.idle(Duration.ZERO);
        // An empty query result through the two-argument listener clears the subscription's access
        // but keeps the book, and shows the purchase-over dialog.
        assertEquals("lapsed", "false false false true", access(main));
        assertEquals(main.getString(R.string.purchase_over_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
