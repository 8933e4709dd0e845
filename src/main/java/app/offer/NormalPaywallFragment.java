/*
 * Shows the standard subscription paywall with a yearly and a monthly button. Prices come from
 * stored billing data, with string resources as fallbacks when nothing is stored or reading fails.
 * onCreateView sets the tracker and window flags, logs a "shown" event and wires
 * NormalPaywallClickListener kinds 0, 1 and 2 to the exit, yearly and monthly buttons. Those
 * listeners call startPurchase, which logs "pressed" and "purchase started" through trackEvent
 * before asking MainActivity to start the subscription. onDestroyView reapplies the window flags
 * and nulls the fields.
 */
package app.offer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.AnalyticsEvents;

import access.AccessChecks;
import app.core2.OtherOptionsClickListener;
import app.screens.BaseFragment;
import app.sharing.PurchaseActivity;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;

public class NormalPaywallFragment extends BaseFragment {
    public Window window;
    public static final int DISMISS_ACTION = 0;
    /**
     * Set in onCreateView and cleared in onDestroyView; trackEvent and startPurchase both read it.
     */
    public f_2 analytics;
    public String standardMonthlyPrice;
    public String yearlyPrice;


    /**
     * yearlyOrMonthly 1 buys the yearly product, 2 buys the monthly one, and any other value does
     * nothing. The activity cast sits outside the try, so a host that is not MainActivity throws
     * to the caller. Anything thrown inside the try, including from a null analytics after
     * onDestroyView, ends in the Play error toast instead.
     */
    public static void startPurchase(NormalPaywallFragment fragment, int yearlyOrMonthly) {

        PurchaseActivity ac = (MainActivity) fragment.getActivity();
        try {
            if (yearlyOrMonthly == 1) {
                // Each purchase logs two events in order: 2 records the button press, and 3
                // records the purchase start with the product id.
                fragment.trackEvent(2, "buy_year_button", fragment.getString(R.string.iab_shye_premium_2021_yearly_id));
                fragment.trackEvent(3, "buy_year_button", fragment.getString(R.string.iab_shye_premium_2021_yearly_id));
                fragment.analytics.t("Standard yearly bought");
                ac.startSubscriptionPurchase(fragment.getString(R.string.iab_shye_premium_2021_yearly_id));
            }
            else if (yearlyOrMonthly == 2) {
                fragment.trackEvent(2, "buy_month_button", fragment.getString(R.string.iab_shye_premium_2021_monthly_id));
                fragment.trackEvent(3, "buy_month_button", fragment.getString(R.string.iab_shye_premium_2021_monthly_id));
                fragment.analytics.t("Standard monthly bought");
                ac.startSubscriptionPurchase(fragment.getString(R.string.iab_shye_premium_2021_monthly_id));
            }
        } catch (Exception e) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.googlePlayError), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.lite_subscription_page_new, container, false);
        // This must be assigned before trackEvent(1) below, which reads this field.
        analytics = f_2.b(getActivity());
        window = getActivity().getWindow();
        // Integer.MIN_VALUE is the top flag bit,
        // WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and 1 << 26 is
        // FLAG_TRANSLUCENT_STATUS. OneHourOfferFragment uses the same pair, and onDestroyView
        // applies them again.
        window.addFlags(Integer.MIN_VALUE);

        window.clearFlags(1 << 26);

        trackEvent(1, null, null);
        f_2 tracker = f_2.b(getContext());
        tracker.v("Normal");

        ImageView exitButton = rootView.findViewById(R.id.exit_button);
        exitButton.setOnClickListener(new NormalPaywallClickListener(this, 0));

        TextView titleText = rootView.findViewById(R.id.textView0);
        titleText.setText(rootView.getResources().getString(R.string.new_offer_boost_title));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        LinearLayout linearLayout = rootView.findViewById(R.id.litefeatures);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // The feature list gets the screen height minus 27 percent, truncated: a 2000 px screen
        // gives 2000 - 540 = 1460 px.
        linearLayoutParams.height = height - (int) (height * 0.27);

        TextView seeMoreOptionsText = rootView.findViewById(R.id.see_other_options);
        int seeMoreOptionsHeight = seeMoreOptionsText.getLayoutParams().height;
        ImageView triangle = rootView.findViewById(R.id.triangle);
        // Scales the label's layout height by -20; with a WRAP_CONTENT label (-2), the triangle
        // gets 40 px.
        triangle.getLayoutParams().height = seeMoreOptionsHeight * -20;

        Button monthlyButton = rootView.findViewById(R.id.price_button_monthly);

        TextView monthlyPriceOptionText = rootView.findViewById(R.id.textView47);
        LinearLayout optionsLayout = rootView.findViewById(R.id.see_other_options_layout);

        OtherOptionsClickListener optionsClickListener = new OtherOptionsClickListener(this, optionsLayout, monthlyButton, monthlyPriceOptionText);
        optionsLayout.setOnClickListener(optionsClickListener);


        TextView monthlyPriceTextView = rootView.findViewById(R.id.price_monthly_label);

        // Any failure leaves this label blank, whether it comes from reading the price or from
        // formatMonthlyEquivalent parsing it, for example parseDouble throwing on an empty string.
        try {
            yearlyPrice = AccessChecks.getYearlyPrice(getContext());
            monthlyPriceTextView.setText(formatMonthlyEquivalent(yearlyPrice) + " " + getString(R.string.offer_dialog_monthly));
        } catch (Exception e) {
            monthlyPriceTextView.setText("");
        }

        Button yearlyButton = rootView.findViewById(R.id.price_button_yearly);
        yearlyButton.setOnClickListener(new NormalPaywallClickListener(this, 1));
        try {
            // The price is read again here. A null or empty value falls back to the
            // offer_dialog_yearly_price resource, and so does any exception.
            yearlyPrice = AccessChecks.getYearlyPrice(getContext());
            if (yearlyPrice == null || yearlyPrice.isEmpty()){
                yearlyButton.setText( getString(R.string.offer_dialog_yearly_price) + " " + getString(R.string.offer_dialog_yearly));
            }
            else{
                yearlyButton.setText( yearlyPrice + " " + getString(R.string.offer_dialog_yearly));
            }
        } catch (Exception e) {
            yearlyButton.setText( getString(R.string.offer_dialog_yearly_price) + " " + getString(R.string.offer_dialog_yearly));
        }
        monthlyButton = rootView.findViewById(R.id.price_button_monthly);




        try {
            Context localContext = getContext();
            // The monthly button's price comes from the billing preferences file with "" as the
            // default, so a missing entry shows the offer_dialog_price_normal fallback.
            SharedPreferences shared = localContext.getSharedPreferences(localContext.getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE);
            standardMonthlyPrice = shared.getString(localContext.getString(R.string.preferences_standard_monthly_price), "");
            if (standardMonthlyPrice == null || standardMonthlyPrice.isEmpty()){
                monthlyButton.setText(getString(R.string.offer_dialog_price_normal) + " " + getString(R.string.offer_dialog_monthly));
            }
            else{
                monthlyButton.setText(standardMonthlyPrice + " " + getString(R.string.offer_dialog_monthly));
            }
        } catch (Exception e) {
            monthlyButton.setText(getString(R.string.offer_dialog_price_normal) + " " + getString(R.string.offer_dialog_monthly));
        }

        monthlyButton.setOnClickListener(new NormalPaywallClickListener(this,2));

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Reapplies the same flags as onCreateView while window is still set, then drops the
        // references before the superclass runs.
        window.addFlags(Integer.MIN_VALUE);
        window.clearFlags(1 << 26);
        window = null;
        analytics = null;
        standardMonthlyPrice = null;
        yearlyPrice = null;
        super.onDestroyView();
    }

    /**
     * Monthly equivalent of a yearly price. The sign keeps everything except digits, commas, dots
     * and spaces. A comma followed by one or two final digits is the decimal separator, other
     * commas are dropped: "27,99 €" gives "€" and 27.99, divided by 12 to 2.3325 and rounded to
     * "€2.33".
     */
    public static String formatMonthlyEquivalent(String price) {

        // Strips digits, commas, dots and spaces in turn; whatever currency text remains is the
        // sign, which may be empty.
        String sign = price.replaceAll("\\d","");
        sign = sign.replaceAll(",","");
        sign = sign.replace(".","");
        sign = sign.replaceAll(" ","");
        String normalizedPrice = price.replaceAll("[^0-9,.]", "");
        if (normalizedPrice.matches(".*,\\d{1,2}"))
            normalizedPrice = normalizedPrice.replace(".", "").replace(',', '.');
        // A grouped price such as "1,234.56" does not match the comma rule above and becomes
        // 1234.56 here. An input with no digits leaves an empty string, and parseDouble then
        // throws NumberFormatException.
        String priceJustNumber = normalizedPrice.replaceAll("[^0-9.]+", "");
        double priceAsNumber = Double.parseDouble(priceJustNumber);

        // A parsed value of exactly 2799 is scaled down by 100 to 27.99 before the division.
        if (priceAsNumber == 2799.0) {
            priceAsNumber = priceAsNumber / 100.0;
        }
        priceAsNumber = priceAsNumber / 12;
        // Rounding to cents goes through a double, so trailing zeros are not kept: 24.00 / 12
        // gives "2.0", not "2.00".
        String priceAsString = sign + ((Math.round(priceAsNumber * 100))/100.0);
        return priceAsString;
    }
    /**
     * triggeredBy 1 logs the paywall as shown, and 2 logs a press with its source. 3 passes the
     * offer name and product id to the tracker and logs a started purchase. Other values do
     * nothing. Every case reads analytics, so that field must be set.
     */
    public void trackEvent(int triggeredBy, String source, String uniqueProductId) {


        if (uniqueProductId == null) {
            uniqueProductId = null;
        }

        switch (triggeredBy) {
            case 1:
                AnalyticsEvents.logPaywallEvent("shown", null, "no_offer", analytics.e(), "normal_paywall", uniqueProductId);
                break;
            case 2:
                AnalyticsEvents.logPaywallEvent("pressed", source, "no_offer", analytics.e(), "normal_paywall", uniqueProductId);
                break;
            case 3:
                analytics.x("no_offer");
                analytics.u(uniqueProductId);
                AnalyticsEvents.logPurchaseEvent(null, "no_offer", analytics.e(), "normal_paywall", uniqueProductId, "purchase_started");
                return;
        }
    }

}
