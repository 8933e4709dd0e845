/*
 * Shows the one-hour flash-sale offer with a running countdown. On first open, it stores a
 * creation time and an end time 60 minutes later in preferences and sets a created flag. Later
 * opens read those values back, so the deadline stays fixed. offerActive records whether the
 * deadline had passed when the view was built, and OneHourOfferClickListener uses it and
 * formatCountdown for the buy button. onDestroyView cancels the timer, logs a close if the offer
 * was active and nulls the fields.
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

import analytics.AnalyticsEvents;
import analytics.DateUtils2;
import analytics.ViewUtils;

import app.screens.BaseFragment;
import app.timers.OfferCountDownTimer;
import tracking.Analytics;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import java.util.Calendar;
import java.util.Date;

public class OneHourOfferFragment extends BaseFragment {
    /**
     * Started at the end of onCreateView and cancelled in onDestroyView.
     */
    public CountDownTimer countDownTimer;
    public Window window;
    public String monthlyPrice;
    public Date creationDate;
    public Date endDate;
    public Date now;
    /**
     * Set in onCreateView; true when now is not after endDate, so a view opened exactly at the
     * deadline still counts as active.
     */
    public boolean offerActive = false;
    public static final int CLOSE_ACTION = 0;

    public OneHourOfferFragment() {

    }

    /**
     * Zero-pads to two digits: 5 gives "05", while larger values keep all their digits, so 123
     * gives "123".
     */
    public static String formatTwoDigits(long value) {
        return String.format("%02d", value);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout.
        final View rootView = inflater.inflate(R.layout.lite_flashsale_page, container, false);

        window =requireActivity().getWindow();

        ShyeApplication app = ShyeApplication.instance;

            now = new Date(DateUtils2.currentTimeMillis());
            // When the flag is set, the stored dates are reused, so reopening the screen keeps the
            // original deadline.
            if (ViewUtils.readBooleanPref(app, "mOneHourOfferCreated")) {
                long startDate = ViewUtils.readLongPref(app, "mOneHourOfferCreationDate");
                creationDate = (new Date(startDate));
                long endDate1 = ViewUtils.readLongPref(app, "mOneHourOfferEndDate");
                endDate = (new Date(endDate1));
            } else {
                Calendar offerCreationCalendar = Calendar.getInstance();
                offerCreationCalendar.setTimeInMillis(now.getTime());
                creationDate = (now);
                // A first open at 10:00 gives creationDate 10:00 and endDate 11:00.
                offerCreationCalendar.add(Calendar.MINUTE, 60);
                endDate = (new Date(offerCreationCalendar.getTimeInMillis()));

                ViewUtils.writeDatePref(app, "mOneHourOfferCreationDate", creationDate);
                ViewUtils.writeDatePref(app, "mOneHourOfferEndDate", endDate);
                ViewUtils.writeBooleanPref(app, "mOneHourOfferCreated", true);
            }

            offerActive=!now.after(endDate);
            trackEvent(1, null, null);

            f_2 tracker = f_2.b(getContext());
            tracker.v("One hour");
            TextView countDownTitle = rootView.findViewById(R.id.count_down_header);
            countDownTitle.setText(rootView.getResources().getString(R.string.one_hour_countdown_title));

            ImageView exitButton = rootView.findViewById(R.id.exit_button);
            exitButton.setOnClickListener(new OneHourOfferClickListener(this, 0));


            TextView monthlyPriceTextView = rootView.findViewById(R.id.price_monthly_label);
            try {
                Context localContext = requireContext();
                SharedPreferences shared = localContext.getSharedPreferences(localContext.getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE);
                monthlyPrice = shared.getString(localContext.getString(R.string.preferences_one_hour_monthly_price), "");

                // The label shows the stored price divided by six via formatHalfYearlyPrice. An
                // empty stored price makes parsing throw, which leaves the label blank.
                monthlyPriceTextView.setText(formatHalfYearlyPrice(monthlyPrice) + " " + getString(R.string.offer_dialog_monthly));
            } catch (Exception e) {
                monthlyPriceTextView.setText("");

            }


            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) requireContext()).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            LinearLayout linearLayout = rootView.findViewById(R.id.litefeatures);
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // Same sizing as the standard paywall: the screen height minus 27 percent, truncated.
            linearLayoutParams.height = height - (int) (height * 0.27);

            Button yearlyButton = rootView.findViewById(R.id.price_button_yearly);
            yearlyButton.setOnClickListener(new OneHourOfferClickListener(this, 1));
            try {
                Context localContext = requireContext();
                SharedPreferences shared = localContext.getSharedPreferences(localContext.getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE);
                monthlyPrice = shared.getString(localContext.getString(R.string.preferences_one_hour_monthly_price), "");
                // A stored price shows as "<price> / 6 months". An empty one, or any failure,
                // shows the hour_offer_dialog_price resource with the yearly suffix.
                if (!monthlyPrice.equals(""))
                    yearlyButton.setText(monthlyPrice + " / 6 months");
                else
                    yearlyButton.setText(getString(R.string.hour_offer_dialog_price) + " " + getString(R.string.offer_dialog_yearly));
            } catch (Exception e) {
                yearlyButton.setText(getString(R.string.hour_offer_dialog_price) + " " + getString(R.string.offer_dialog_yearly));
            }


            // Milliseconds left until the deadline, negative once it has passed; the timer starts
            // from this value, not from a full hour.
            long diff = endDate.getTime() - now.getTime();

            countDownTimer = new OfferCountDownTimer(this, diff, rootView, 2).start();


            if (window != null) {
                window.addFlags(Integer.MIN_VALUE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }


            return rootView;
        }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The close is logged only if the offer was active when the view was built.
        if (offerActive)
            Analytics.logEvent("One hour offer closed");
        try {
            // If onCreateView never reached the point of starting the timer, countDownTimer is
            // null, and the NullPointerException is printed and ignored.
            countDownTimer.cancel();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (window != null) {
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window = null;

        }

        creationDate = null;
        endDate = null;
        now = null;
        countDownTimer= null;
        monthlyPrice=null;
    }
    /**
     * Splits the price into currency text and a number, divides by six and rounds to cents, e.g.
     * "12.00 €" gives "€2.0". A comma followed by one or two final digits is the decimal
     * separator, so "20,99 €" parses as 20.99. Other commas are dropped.
     */
    public String formatHalfYearlyPrice(String price) {
        // Unlike formatMonthlyEquivalent, this trims only leading and trailing whitespace, so
        // spaces inside the currency text stay.
        String sign = price.replaceAll("[0-9,.]", "").trim();
        String normalizedPrice = price.replaceAll("[^0-9,.]", "");
        if (normalizedPrice.matches(".*,\\d{1,2}"))
            normalizedPrice = normalizedPrice.replace(".", "").replace(',', '.');
        String priceJustNumber = normalizedPrice.replaceAll("[^0-9.]", "");
        double priceAsNumber = Double.parseDouble(priceJustNumber);
        // A parsed value of exactly 2099 is scaled down by 100 to 20.99 before the division.
        if (priceAsNumber == 2099.0) {
            priceAsNumber = priceAsNumber / 100.0;
        }
        priceAsNumber = priceAsNumber / 6;
        // Cents come from Math.round on a double, so 20.99 / 6 = 3.4983 rounds to 3.5 and shows as
        // "3.5".
        String priceAsString = sign + ((Math.round(priceAsNumber * 100))/100.0);
        return priceAsString;
    }


    /**
     * Splits the milliseconds left into days, hours, minutes and seconds with integer division,
     * then folds whole days into the hours. For example, 90,061,000 ms is 1 day, 1 h, 1 min and 1
     * s, and gives "25 : 01 : 01". Past the deadline the parts go negative: 61 s over gives "00 :
     * -1 : -1".
     */
    public String formatCountdown() {

        long diff = endDate.getTime() - DateUtils2.currentTimeMillis();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        diff -= diffDays * (24 * 60 * 60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        diff -= diffHours * (60 * 60 * 1000);
        long diffMinutes = diff / (60 * 1000);
        diff -= diffMinutes * (60 * 1000);
        long diffSeconds = diff / 1000;

        if (diffDays >0){
            diffHours = diffHours + (diffDays*24);

            String hourText = formatTwoDigits(diffDays);
            hourText= formatTwoDigits(diffHours);
            String minuteText = formatTwoDigits(diffMinutes);
            String secondText = formatTwoDigits(diffSeconds);
            return hourText + " : " + minuteText+" : "+secondText;
        }

        else{
            String hourText = formatTwoDigits(diffHours);
            String minuteText = formatTwoDigits(diffMinutes);
            String secondText = formatTwoDigits(diffSeconds);
            return hourText + " : " + minuteText+" : "+secondText;
        }

    }


    public void trackEvent(int triggeredBy, String source, String uniqueProductId) {

        // The tracker is looked up on each call instead of being kept in a field.
        f_2 tracker = f_2.b(getContext());

        if (uniqueProductId == null) {
            uniqueProductId = null;
        }

        // Same scheme as the standard paywall's trackEvent, under the flash_sale_offer names: 1
        // shown, 2 press with source, 3 started purchase; other values do nothing.
        switch (triggeredBy) {
            case 1:
                AnalyticsEvents.logPaywallEvent("shown", null, "flash_sale_offer", tracker.e(), "flash_sale_offer_paywall", uniqueProductId);
                break;
            case 2:
                AnalyticsEvents.logPaywallEvent("pressed", source, "flash_sale_offer", tracker.e(), "flash_sale_offer_paywall", uniqueProductId);
                break;
            case 3:
                tracker.x("flash_sale_offer");
                tracker.u(uniqueProductId);
                AnalyticsEvents.logPurchaseEvent(null, "flash_sale_offer", tracker.e(), "flash_sale_offer_paywall", uniqueProductId, "purchase_started");
                return;
        }


    }
}
