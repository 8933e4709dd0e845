/*
 * Runs a time-limited subscription offer screen, with the offer window kept in preferences as a
 * created flag plus start and end dates. On each view creation it either reuses the stored window
 * or opens a new one: 10 minutes when a timed offer is pending, 24 hours for a last-chance or
 * plain welcome offer. If a one-hour offer is still running, or this offer has lapsed with nothing
 * pending, it posts a FragmentShowTask and shows no view. Otherwise it fills the price labels,
 * wires the buttons with product indices 1 and 2, and counts down to the end date. startPurchase
 * handles those indices, and onDestroyView cancels the countdown.
 */
package app.offer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.AnalyticsEvents;
import analytics.DateUtils2;
import analytics.ViewUtils;

import access.AccessChecks;
import app.feature.ui.AppUtils;
import app.screens.BaseFragment;
import app.sharing.PurchaseActivity;
import app.timers.OfferCountDownTimer;
import app.ui.StringFormatter;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import java.util.Calendar;
import java.util.Date;

public class WelcomeOfferFragment extends BaseFragment {
    public static final int NONE = 0;
    /**
     * nowDate is taken once per onCreateView, so the active check and the countdown length both
     * measure from the same instant.
     */
    public Date offerEndDate, offerStartDate, nowDate;
    public f_2 analytics;
    public CountDownTimer countDownTimer;
    public String monthlyPrice, timedMonthlyPrice;
    public Window window;
    /**
     * Set at the end of the window logic in onCreateView; startPurchase does nothing while this is
     * false.
     */
    public boolean offerActive = false;
    /**
     * Sets the length of both the last-chance window and the default welcome window.
     */
    public final int lastChanceHours = 24;
    /**
     * True once a window has been created and its dates stored under the two keys below; clearing
     * it forces a new window on the next view.
     */
    public final String createdKey = "mSpecialOfferCreated";
    public final String creationDateKey = "mSpecialOfferCreationDate";
    public final String endDateKey = "mSpecialOfferEndDate";

    public WelcomeOfferFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        window = getActivity().getWindow();
        analytics = f_2.b(getActivity());
        nowDate = new Date(DateUtils2.currentTimeMillis());
        final Calendar calendar = Calendar.getInstance();

        boolean showOffer;
        long created;
        ShyeApplication app = ShyeApplication.instance;

        // showOffer true means a stored window already exists and should be reused.
        showOffer = ViewUtils.readBooleanPref(app, createdKey);

        // A pending timed offer replaces any stored window: the created flag is cleared and read
        // back, so the branch below builds a fresh 10-minute window.
        if (showOffer && AccessChecks.isTimedOfferPending(getContext())) {
            analytics.p("_10_min_offer_for_amplitude", true);
            ViewUtils.writeBooleanPref(app, createdKey, false);
            showOffer = ViewUtils.readBooleanPref(app, createdKey);
        }

        // The same reset for a pending last-chance offer, so it gets its own 24-hour window
        // instead of the old one.
        if (showOffer && getContext().getSharedPreferences(getContext().getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                .getBoolean("last_chance", false)) {
            analytics.p("last_chance_offer_for_amplitude", true);
            ViewUtils.writeBooleanPref(app, createdKey, false);
            showOffer = ViewUtils.readBooleanPref(app, createdKey);
        }


        // Builds a new window starting now; the end is moved forward by an amount that depends on
        // which offer triggered it.
        if (!showOffer) {

            calendar.setTimeInMillis(nowDate.getTime());
            offerStartDate = nowDate;

            // Timed offer, e.g. now 12:00 gives an end of 12:10. The pending and created flags are
            // cleared so later views reuse this stored window instead of extending it again.
            if (AccessChecks.isTimedOfferPending(getContext())) {
                calendar.add(Calendar.MINUTE, 10);
                getContext().getSharedPreferences(getContext().getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("shown_timed_offer", true)
                        .apply();
                AccessChecks.setTimedOfferPending(getContext(), false);
                AccessChecks.setWelcomeOfferStarted(getContext(), false);
                getContext().getSharedPreferences(getContext().getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(getContext().getString(R.string.preferences_iab_timed_offer_created), false)
                        .apply();
            } else if (getContext().getSharedPreferences(getContext().getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                    .getBoolean("last_chance", false)) {
                // Last chance gets 24 hours, and its trigger flags are cleared so it fires only
                // once. last_chance_shown stays set and later selects the last-chance headers.
                calendar.add(Calendar.HOUR_OF_DAY, lastChanceHours);
                getContext().getSharedPreferences(getContext().getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("last_chance_shown", true)
                        .apply();
                getContext().getSharedPreferences(getContext().getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("last_chance", false)
                        .apply();
                getContext().getSharedPreferences(getContext().getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("show_last_chance", false)
                        .apply();
            } else {
                // Plain welcome offer, also 24 hours; it is marked as started.
                calendar.add(Calendar.HOUR_OF_DAY, lastChanceHours);
                AccessChecks.setWelcomeOfferStarted(getContext(), true);
            }
            offerEndDate = new Date(calendar.getTimeInMillis());

            // Both dates are written before the created flag, so the flag is only set once dates
            // exist to read back.
            ViewUtils.writeDatePref(app, creationDateKey, offerStartDate);
            ViewUtils.writeDatePref(app, endDateKey, offerEndDate);
            ViewUtils.writeBooleanPref(app, createdKey, true);
        } else {

            // The stored window is read back as long values and wrapped into Dates.
            created = ViewUtils.readLongPref(app, creationDateKey);
            offerStartDate = new Date(created);

            created = ViewUtils.readLongPref(app, endDateKey);
            offerEndDate = new Date(created);
        }

        // The offer counts as active up to and including the end instant; with end 12:10, a now of
        // exactly 12:10 is still active.
        offerActive = !nowDate.after(offerEndDate);

        // A running one-hour offer takes precedence over this screen.
        Context context = requireContext();
        Date currentDate = new Date(DateUtils2.currentTimeMillis());
        Date oneHourEndDate = new Date(ViewUtils.readLongPref(context, "mOneHourOfferEndDate"));

        // A one-hour offer whose end is not yet past wins. The switch is posted to the main
        // handler so it runs after this method returns, and null means no view is created.
        if (!currentDate.after(oneHourEndDate)) {
            ShyeApplication.from(getActivity()).mainHandler.post(new FragmentShowTask(this, 1));
            return null;
        }
        // A lapsed offer is still shown if a timed offer is pending; otherwise control passes
        // elsewhere with NONE.
        if (!offerActive && !AccessChecks.isTimedOfferPending(getContext())) {
            ShyeApplication.from(getActivity()).mainHandler.post(new FragmentShowTask(this, NONE));
            return null;
        }

        View borderLayout = inflater.inflate(R.layout.lite_subscription_welcome_offer_page, container, false);

        // Flag changes are wrapped so a window that rejects them does not stop the screen from
        // building.
        if (window != null) {
            try {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Action 1 logs the shown paywall event.
        trackOfferEvent(1, null, null);
        f_2.b(getContext()).v("Welcome offer");

        ((ImageView) borderLayout.findViewById(R.id.exit_button)).setOnClickListener(new WelcomeOfferClickListener(this, NONE));

        TextView priceMonthlyTextView = borderLayout.findViewById(R.id.price_monthly_label);

        // The yearly price string is shown as its monthly equivalent; any formatting failure
        // leaves the label blank instead of crashing.
        monthlyPrice = AccessChecks.getYearlyPrice(getContext());

        try {
            priceMonthlyTextView.setText(NormalPaywallFragment.formatMonthlyEquivalent(monthlyPrice) + " " + getString(R.string.offer_dialog_monthly));
        } catch (Exception e) {
            priceMonthlyTextView.setText("");
        }

        // Nothing here resets this flag, so once a last-chance window has been created, every
        // later view uses the last-chance header texts.
        boolean lastChanceShown = getContext().getSharedPreferences(getContext().getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                .getBoolean("last_chance_shown", false);

        TextView headerTextView = borderLayout.findViewById(R.id.textView0);
        TextView headerTextView2 = borderLayout.findViewById(R.id.count_down_header);
        TextView headerTextView3 = borderLayout.findViewById(R.id.start7DayFreeTrialText);

        if (lastChanceShown) {
            f_2.b(getContext()).v("Last chance");
            headerTextView.setText(borderLayout.getResources().getString(AppUtils.isEligibleForFreeTrial()
                    ? R.string.last_chance_feature_title : R.string.new_offer_boost_title));
            headerTextView2.setText(borderLayout.getResources().getString(R.string.last_chance_timer_title));
            headerTextView3.setText(borderLayout.getResources().getString(R.string.last_chance_mid_title));
        } else {
            headerTextView.setText(borderLayout.getResources().getString(R.string.new_offer_boost_title));
        }
        headerTextView3.setText(borderLayout.getResources().getString(
                AppUtils.isEligibleForFreeTrial() ? R.string.new_offer_trial_title : R.string.last_chance_mid_title));

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The features block takes 73 percent of the screen height, e.g. 2000 px gives 2000 -
        // (int)(540.0) = 1460 px.
        int height = metrics.heightPixels;
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) ((LinearLayout) (borderLayout.findViewById(R.id.litefeatures))).getLayoutParams();
        linearLayoutParams.height = height - ((int) (height * 0.27));
        int heightPay = ((TextView) borderLayout.findViewById(R.id.see_other_options)).getLayoutParams().height;
        ((ImageView) borderLayout.findViewById(R.id.triangle)).getLayoutParams().height = heightPay * (-20);

        final Button priceButtonMonthly = borderLayout.findViewById(R.id.price_button_monthly);
        final TextView prevPriceTextView = borderLayout.findViewById(R.id.textView46);
        final TextView monthlylButonTextView = borderLayout.findViewById(R.id.textView47);
        final TextView monthlylText = borderLayout.findViewById(R.id.small_print_welcome_offer);

        prevPriceTextView.setText(borderLayout.getResources().getString(
                AppUtils.isEligibleForFreeTrial() ? R.string.new_offer_renews_yearly2 : R.string.new_offer_renews_yearly));
        monthlylButonTextView.setText(borderLayout.getResources().getString(
                AppUtils.isEligibleForFreeTrial() ? R.string.new_offer_renews_monthly2 : R.string.new_offer_renews_monthly));
        monthlylText.setText(borderLayout.getResources().getString(AppUtils.getWelcomeOfferTitleRes()));

        LinearLayout linearLayout = (LinearLayout) borderLayout.findViewById(R.id.see_other_options_layout);
        // The options row gets the monthly button and its texts so its listener can work on them;
        // 0 is its mode argument.
        linearLayout.setOnClickListener(new OptionsClickListener(this, linearLayout, priceButtonMonthly, monthlylButonTextView, monthlylText, 0));

        final Button priceButton = borderLayout.findViewById(R.id.price_button_yearly);
        // Index 1 selects the yearly case in startPurchase.
        priceButton.setOnClickListener(new WelcomeOfferClickListener(this, 1));
        try {
            monthlyPrice = AccessChecks.getYearlyPrice(getContext());
            // A null or empty stored price, or any exception, falls back to the resource price
            // text.
            if (monthlyPrice == null || monthlyPrice.isEmpty()) {
                priceButton.setText(getString(R.string.offer_dialog_yearly_price) + " " + getString(R.string.offer_dialog_yearly));
            } else {
                priceButton.setText(monthlyPrice + " " + getString(R.string.offer_dialog_yearly));
            }
        } catch (Exception e) {
            priceButton.setText(getString(R.string.offer_dialog_yearly_price) + " " + getString(R.string.offer_dialog_yearly));
        }


        // Index 2 selects the monthly case in startPurchase.
        priceButtonMonthly.setOnClickListener(new WelcomeOfferClickListener(this, 2));
        try {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(getContext().getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE);
            // The timed monthly price comes from the in-app billing preferences and defaults to an
            // empty string, which selects the normal-price fallback.
            timedMonthlyPrice = sharedPreferences
                    .getString(getContext().getString(R.string.preferences_timed_monthly_price), "");
            if (timedMonthlyPrice == null || timedMonthlyPrice.isEmpty()) {
                priceButtonMonthly.setText(getString(R.string.offer_dialog_price_normal) + " " + getString(R.string.offer_dialog_monthly));
            } else {
                priceButtonMonthly.setText(timedMonthlyPrice + " " + getString(R.string.offer_dialog_monthly));
            }
        } catch (Exception e) {
            priceButtonMonthly.setText(getString(R.string.offer_dialog_price_normal) + " " + getString(R.string.offer_dialog_monthly));
        }

        // Milliseconds left in the window, e.g. end 12:10 and now 12:00 give 600000.
        long timeToCountDown = offerEndDate.getTime() - nowDate.getTime();

        // The started timer is kept so onDestroyView can cancel it.
        countDownTimer = new OfferCountDownTimer(this, timeToCountDown, borderLayout, 3).start();

        return borderLayout;
    }

    @Override
    public final void onDestroyView() {
        // Cancelling stops ticks from reaching the views after they are gone.
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Restores the system bar flags and drops the window reference so it is not held past the
        // view's life.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window = null;
        }
        // Values are cleared so the next onCreateView recomputes them from the stored preferences.
        offerEndDate = null;
        offerStartDate = null;
        nowDate = null;
        countDownTimer = null;
        timedMonthlyPrice = null;
        monthlyPrice = null;

        super.onDestroyView();
    }

    /**
     * Pads to two digits for the countdown display: 7 becomes "07", while 12 stays "12".
     */
    public final String formatTime(long time) {
        if (time < 10) {
            return StringFormatter.concat("0", time);
        }
        return StringFormatter.concat("", time);
    }

    /**
     * Picks offer and product labels from the two keys set in onCreateView, with last chance
     * checked last so it wins if both are set. Action 1 logs shown, 2 logs pressed with the second
     * argument, 3 records purchase started; any other action only picks labels.
     */
    public final void trackOfferEvent(int action, String country, String price) {
        if (price == null) {
            price = null;
        }
        String offer = null;
        String product = null;
        if (analytics.c("_10_min_offer_for_amplitude", false)) {
            offer = "10_min_offer";
            product = "10_min_offer_paywall";
        } else {
            offer = "welcome_offer";
            product = "welcome_offer_paywall";
        }
        if (analytics.c("last_chance_offer_for_amplitude", false)) {
            offer = "last_chance_offer";
            product = "last_chance_offer_paywall";
        }
        // The price argument is passed through unchanged, and may be null, to every event.
        switch (action) {
            case 1:
                AnalyticsEvents.logPaywallEvent("shown",
                        null,
                        offer,
                        analytics.e(),
                        product,
                        price
                );
                break;
            case 2:
                AnalyticsEvents.logPaywallEvent("pressed",
                        country,
                        offer,
                        analytics.e(),
                        product,
                        price
                );
                break;
            case 3:
                analytics.x(offer);
                analytics.u(price);
                AnalyticsEvents.logPurchaseEvent(null,
                        offer,
                        analytics.e(),
                        product,
                        price,
                        "purchase_started"
                );
                break;
            default:
                break;
        }
    }

    /**
     * Runs only while offerActive is true and for indices 1 or 2; any other index does nothing.
     * The host activity is cast to MainActivity, and an exception thrown inside the try shows a
     * Play error toast.
     */
    public static void startPurchase(WelcomeOfferFragment fragment, int subscriptionProductIndex) {
        if (fragment.offerActive) {
            PurchaseActivity pa = (MainActivity) fragment.getActivity();

            try {

                switch (subscriptionProductIndex) {
                    case 1:
                        // The button name fills the country slot and the offer product id fills
                        // the price slot. The pressed event is logged before purchase started, and
                        // both are logged before the purchase flow begins.
                        fragment.trackOfferEvent(2, "buy_year_button", fragment.getString(R.string.iab_shye_premium_2021_yearly_offer_id));
                        fragment.trackOfferEvent(3, "buy_year_button", fragment.getString(R.string.iab_shye_premium_2021_yearly_offer_id));

                        pa.startSubscriptionPurchase(fragment.getString(R.string.iab_shye_premium_2021_yearly_offer_id));
                        break;
                    case 2:
                        // The monthly path mirrors the yearly one, using the monthly offer product
                        // id.
                        fragment.trackOfferEvent(2, "buy_month_button", fragment.getString(R.string.iab_shye_premium_2021_monthly_offer_id));
                        fragment.trackOfferEvent(3, "buy_month_button", fragment.getString(R.string.iab_shye_premium_2021_monthly_offer_id));

                        pa.startSubscriptionPurchase(fragment.getString(R.string.iab_shye_premium_2021_monthly_offer_id));
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(fragment.getContext(),
                        fragment.getString(R.string.googlePlayError),
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }
}
