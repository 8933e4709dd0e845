/*
 * Robolectric tests that start a registered user with no access on the main screen and check the
 * offer screens that this user reaches. moreTab selects the fifth tab and returns the More menu
 * shown there, and PromoCodeTest starts from it too. The first test opens the offer from the
 * locked booking entry and checks the placeholder prices shown before any SKU details arrive. It
 * then passes a hand-built SKU response to the activity's billing lifecycle and checks the stored
 * prices, and that a 6-month tap logs a billing-flow launch without granting access. The second
 * test checks the countdown clocks of the welcome offer and, with written preferences, the
 * one-hour offer.
 */
package jobs.offers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import access.AccessChecks;
import analytics.ViewUtils;
import app.offer.OneHourOfferFragment;
import app.offer.WelcomeOfferFragment;
import app.screens.OfferFragment;
import booking.NeedAccessFragment;
import coach.settings.MoreMenuFragment;
import coach.settings.SettingsTimeFragment;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The offer screens a user without access meets, and the purchase they start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class OfferTest {


    /**
     * Builds a SkuDetails from hand-written JSON of type "subs" in EUR, varying only the product
     * id and the display price string that the later button assertions contain; the constructor
     * parses the JSON and throws JSONException if it is malformed, hence the throws clause.
     */
    private static SkuDetails sku(String id, String price) throws Exception {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price\":\"" + price
                + "\",\"price_amount_micros\":1,\"price_currency_code\":\"EUR\",\"title\":\"t\",\"description\":\"d\"}");
    }

    /** The More tab's meal-reminder or booking entry, as a user taps it. */
    static MoreMenuFragment moreTab(MainActivity main) {
        // Index 4 is the fifth tab, the last of the five that RegistrationTest counts; getTabAt
        // returns null for an index out of range, which would throw here.
        main.tabLayout.getTabAt(4).select();
        // The idle comes before the lookup so the More menu is searched for only after the tab
        // selection has had time to settle.
        AppTestSupport.idle(Duration.ofMillis(500));
        MoreMenuFragment more = Steps.shown(main, MoreMenuFragment.class);
        // Failing here means every caller can call getView on the result without a null check.
        assertNotNull(more);
        return more;
    }

    @Test
    public void lockedBookingOpensTheOfferWithItsPricesAndBuyStartsPlayBilling() throws Exception {
        // Clearing the log first means the launchBillingFlow search at the end sees only lines
        // written during this test.
        ShadowLog.clear();
        MainActivity main = AppTestSupport.launchRegistered();
        Context app = RuntimeEnvironment.getApplication();
        moreTab(main).getView().findViewById(R.id.more_menu_booking).performClick();
        AppTestSupport.idle(Duration.ofMillis(500));
        NeedAccessFragment locked = Steps.shown(main, NeedAccessFragment.class);
        assertNotNull("booking is locked without coach access", locked);
        // The button is kept because it is clicked again after the first offer closes, which
        // relies on the locked screen staying beneath the offer.
        View offerButton = locked.getView().findViewById(R.id.need_access_offer_button);
        offerButton.performClick();
        AppTestSupport.idle(Duration.ofMillis(500));

        // No prices from Play yet: the offer shows its placeholders, and closes.
        View view = Steps.shown(main, OfferFragment.class).getView();
        // With no SKU details stored, each button joins two resource strings with a space: the
        // normal price and the monthly label, then the yearly price and the 6-months label.
        assertEquals(app.getString(R.string.offer_dialog_price_normal) + " " + app.getString(R.string.offer_dialog_monthly),
                ((Button) view.findViewById(R.id.price_button_monthly)).getText().toString());
        assertEquals(app.getString(R.string.offer_dialog_yearly_price) + " " + app.getString(R.string.offer_dialog_6months),
                ((Button) view.findViewById(R.id.price_button_yearly)).getText().toString());
        view.findViewById(R.id.exit_button).performClick();
        AppTestSupport.idle(Duration.ofMillis(500));
        // The offer must be gone so the next click creates a fresh one that reads the prices
        // stored by the SKU callback.
        assertNull(Steps.shown(main, OfferFragment.class));

        // Play answers the app's price query (the answer is built here: Play is unreachable),
        // and the offer opened again shows the stored prices.
        main.billingClientLifecycle.onSkuDetailsResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Arrays.asList(sku(app.getString(R.string.iab_coach_ndc_month_id), "€9.99"),
                        sku(app.getString(R.string.iab_coach_ndc_6_month_new_id), "€47.94"),
                        sku(app.getString(R.string.iab_coach_ndc_6_month_old_id), "€59.94")));
        // Three products were stored, two of them 6-month ones; the reopened offer must choose
        // between €47.94 and €59.94.
        offerButton.performClick();
        AppTestSupport.idle(Duration.ofMillis(500));
        OfferFragment offer = Steps.shown(main, OfferFragment.class);
        assertNotNull(offer);
        view = offer.getView();
        // A new user is in the free trial, so the 6-month button offers the new product.
        assertEquals("€47.94 / 6 months", ((Button) view.findViewById(R.id.price_button_yearly)).getText().toString());
        assertEquals("€9.99 / month", ((Button) view.findViewById(R.id.price_button_monthly)).getText().toString());
        // The monthly label is the 6-month price spread over six months: 47.94 / 6 = 7.99, which
        // is less than the €9.99 monthly product.
        assertEquals("€7.99 / month", ((TextView) view.findViewById(R.id.price_monthly_label)).getText().toString());

        // No billing service answers in this test, so the start of the purchase is visible only as
        // a "BillingLifecycle" log line that mentions launchBillingFlow.
        view.findViewById(R.id.price_button_yearly).performClick();
        AppTestSupport.idle(Duration.ofSeconds(1));
        assertTrue(ShadowLog.getLogsForTag("BillingLifecycle").stream()
                .anyMatch(log -> log.msg.contains("launchBillingFlow")));
        assertNull("the offer closes", Steps.shown(main, OfferFragment.class));
        // Starting the flow grants nothing; access comes only from a reported purchase, as
        // PurchaseTest shows.
        assertFalse(AccessChecks.hasActiveSubscription(app));
        assertFalse(AccessChecks.hasCoachAccess(app));
    }

    @Test
    public void welcomeAndOneHourOffersCountDownAndClose() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();

        // Without access, adding a meal reminder opens the welcome offer, 24 hours long.
        moreTab(main).getView().findViewById(R.id.more_menu_reminders).performClick();
        AppTestSupport.idle(Duration.ofMillis(500));
        SettingsTimeFragment reminders = Steps.shown(main, SettingsTimeFragment.class);
        assertNotNull(reminders);
        reminders.getView().findViewById(R.id.add_notification_button).performClick();
        AppTestSupport.idle(Duration.ofSeconds(2));
        WelcomeOfferFragment welcome = Steps.shown(main, WelcomeOfferFragment.class);
        assertNotNull(welcome);
        TextView clock = welcome.getView().findViewById(R.id.count_down_timer);
        String first = clock.getText().toString();
        // The welcome clock starts at 24 hours, and about two seconds have passed by now, so the
        // prefix "23 : 59 : 5" accepts 50 to 59 seconds left in that minute.
        assertTrue(first, first.startsWith("23 : 59 : 5"));
        AppTestSupport.idle(Duration.ofSeconds(5));
        assertTrue(clock.getText().toString().startsWith("23 : 59 : 5"));
        // The fields are zero-padded and of fixed width, so string order matches time order; after
        // five more seconds, for example, "23 : 59 : 58" becomes "23 : 59 : 53", which sorts
        // lower.
        assertTrue(clock.getText().toString().compareTo(first) < 0);
        welcome.getView().findViewById(R.id.exit_button).performClick();
        AppTestSupport.idle(Duration.ofMillis(500));
        assertNull(Steps.shown(main, WelcomeOfferFragment.class));

        // A one-hour offer window that an earlier showing started (ten minutes ago) takes over
        // when the welcome offer is opened again, and counts on from its stored end.
        long now = System.currentTimeMillis();
        // The window started ten minutes ago and ends 50 minutes from now, so after the two-second
        // idle below the clock should read 49 minutes and some seconds.
        ViewUtils.writeLongPref(main, "mOneHourOfferCreationDate", now - 10 * 60_000L);
        ViewUtils.writeLongPref(main, "mOneHourOfferEndDate", now + 50 * 60_000L);
        ViewUtils.writeBooleanPref(main, "mOneHourOfferCreated", true);
        reminders.getView().findViewById(R.id.add_notification_button).performClick();
        AppTestSupport.idle(Duration.ofSeconds(2));
        OneHourOfferFragment hour = Steps.shown(main, OneHourOfferFragment.class);
        assertNotNull(hour);
        clock = hour.getView().findViewById(R.id.count_down_timer);
        assertTrue(clock.getText().toString(), clock.getText().toString().startsWith("00 : 49 : "));
        // 51 minutes runs about a minute past the stored end, so the clock must stop at zero
        // rather than go on counting.
        AppTestSupport.idle(Duration.ofMinutes(51));
        assertEquals("00 : 00 : 00", clock.getText().toString());
        hour.getView().findViewById(R.id.exit_button).performClick();
        AppTestSupport.idle(Duration.ofMillis(500));
        assertNull(Steps.shown(main, OneHourOfferFragment.class));
    }
}
