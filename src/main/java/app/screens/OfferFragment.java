/*
 * Subscription offer page. onCreateView reads cached store prices from shared preferences, fills
 * the price label and buttons, picks localized images and wires each button to an
 * OfferClickListener with its own action code. The static purchase method, called back from those
 * listeners, logs analytics events, calls the prefs helper and asks MainActivity to start the
 * matching subscription purchase. freeTrialActive and prefs are shared between the view setup and
 * the listeners, so onCreateView must run before any button is tapped. onDestroyView resets the
 * window flags and drops references.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;
import tracking.Analytics;
import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;

public class OfferFragment extends BaseFragment {
    public static final int DEFAULT_OFFER_PAGE = 0;
    /**
     * Raw one-month price string shown on the monthly button, unformatted; cleared in
     * onDestroyView.
     */
    public String ONE_MONTH_OFFER;
    /**
     * Null until onCreateView runs. It is true when the stored free-trial flag is set, otherwise
     * it copies trialOffer.
     */
    public Boolean freeTrialActive;
    public String localPrice;
    public com.google.android.gms.common.f_2 prefs;
    /**
     * Set to TRUE by TrialStatusRunnable before the page is shown. It forces freeTrialActive on
     * and, together with it, selects the heart_70 button background.
     */
    public Boolean trialOffer = Boolean.FALSE;
    /**
     * Host activity window, kept so onDestroyView can set its flags again.
     */
    public Window window;

    /**
     * Maps option codes to products: 1 and 3 are six-month subscriptions with the new and old
     * product ids, and 2 is monthly. Any other code does nothing. An exception thrown anywhere
     * inside the try, including while starting the purchase, is caught and reported with a Toast.
     */
    public static void purchase(OfferFragment offerFragment, int i) {
        // The cast sits outside the try block. A host that is not a MainActivity therefore throws
        // ClassCastException to the caller instead of showing the Toast.
        MainActivity mainActivity = (MainActivity) offerFragment.getActivity();
        try {
            if (i == 1) {
                Analytics.logEvent("Offer standard buy yearly");
                offerFragment.prefs.k("offer.shown.from", "");
                Analytics.trackEvent("Standard button yearly");
                Analytics.trackEvent("Standard button yearly");
                offerFragment.prefs.t("Standard yearly bought");
                mainActivity.startSubscriptionPurchase(offerFragment.getString(R.string.iab_coach_ndc_6_month_new_id));
            } else if (i == 3) {
                Analytics.logEvent("Offer standard buy yearly");
                offerFragment.prefs.k("offer.shown.from", "");
                Analytics.trackEvent("Standard button yearly");
                Analytics.trackEvent("Standard button yearly");
                offerFragment.prefs.t("Standard yearly bought");
                // Same events as option 1 but with the old six-month product id.
                // OfferClickListener picks this option when no free trial is active.
                mainActivity.startSubscriptionPurchase(offerFragment.getString(R.string.iab_coach_ndc_6_month_old_id));
            } else if (i == 2) {
                Analytics.logEvent("Offer standard buy monthly");
                offerFragment.prefs.k("offer.shown.from", "");
                Analytics.trackEvent("Standard button monthly");
                Analytics.trackEvent("Standard button monthly");
                offerFragment.prefs.t("Standard monthly bought");
                mainActivity.startSubscriptionPurchase(offerFragment.getString(R.string.iab_coach_ndc_month_id));
            }
        } catch (Exception unused) {
            // The literal 1 is Toast.LENGTH_LONG.
            Toast.makeText(offerFragment.getContext(), offerFragment.getString(R.string.googlePlayError), 1).show();
        }
    }

    /**
     * Fresh instance with an empty arguments bundle. Callers such as TrialStatusRunnable set
     * trialOffer afterwards, before the view is created.
     */
    public static OfferFragment newInstance() {
        OfferFragment offerFragment = new OfferFragment();
        offerFragment.setArguments(new Bundle());
        return offerFragment;
    }

    // Keeps the currency symbol and shows the price divided into six monthly parts.
    public final String formatPrice(String str) {
        // Removes digits, commas, dots and spaces to keep only the currency text. Both '€59.99'
        // and '59.99 €' give '€', and the symbol is always placed before the number.
        String currency = str.replaceAll("\\d", "").replaceAll(",", "").replace(".", "").replaceAll(" ", "");
        // Keeps only digits, dots and commas. A comma decimal such as '59,99' or an empty string
        // makes parseDouble throw NumberFormatException, which the callers catch.
        str = str.replaceAll("[^0-9.,]+", "");
        double d = Double.parseDouble(str) / 6.0d;
        // Rounds to two decimals through a double. For '€59.99', 59.99 / 6 = 9.998..., which
        // rounds to 10.0 and returns '€10.0'; trailing zeros are not padded.
        return currency + (Math.round(d * 100.0d) / 100.0d);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.fragment_offer_coach, viewGroup, false);
        // prefs must be assigned here, before any click listener calls purchase, which uses it.
        this.prefs = com.google.android.gms.common.f_2.b(getActivity());
        Analytics.logEvent("Offer standard shown");
        this.prefs.k("offer.shown.from", "");
        Analytics.trackEvent("StandardShown");
        Analytics.trackEvent("StandardShown");
        Window window = getActivity().getWindow();
        this.window = window;
        // The window flags changed here are set the same way again in onDestroyView.
        window.addFlags(Integer.MIN_VALUE);
        this.window.clearFlags(67108864);
        // Mode 0 is Context.MODE_PRIVATE, and a missing key reads as false.
        Boolean freeTrial = Boolean.valueOf(getContext().getSharedPreferences("freeTrialSharedPreference", 0).getBoolean("freeTrial", false));
        this.freeTrialActive = freeTrial;
        // Example: a stored flag of false with trialOffer TRUE gives freeTrialActive TRUE. A
        // stored false with trialOffer FALSE gives FALSE.
        if (!freeTrial.booleanValue()) {
            this.freeTrialActive = this.trialOffer;
        }
        ((ImageView) viewInflate.findViewById(R.id.exit_button)).setOnClickListener(new OfferClickListener(this, 0));
        ImageView carousel1 = (ImageView) viewInflate.findViewById(R.id.carousel1);
        ImageView carousel2 = (ImageView) viewInflate.findViewById(R.id.carousel2);
        ImageView carousel3 = (ImageView) viewInflate.findViewById(R.id.carousel3);
        ImageView carousel4 = (ImageView) viewInflate.findViewById(R.id.carousel4);
        // Finnish carousel images for Finnish language, default images otherwise.
        if (Locale.getDefault().getLanguage().equals("fi_FI")
                || Locale.getDefault().getLanguage().toLowerCase().equals("fi")) {
            carousel1.setImageDrawable(getResources().getDrawable(2131230906));
            carousel2.setImageDrawable(getResources().getDrawable(2131230907));
            carousel3.setImageDrawable(getResources().getDrawable(2131230908));
            carousel4.setImageDrawable(getResources().getDrawable(2131230909));
        } else {
            carousel1.setImageDrawable(getResources().getDrawable(2131230902));
            carousel2.setImageDrawable(getResources().getDrawable(2131230903));
            carousel3.setImageDrawable(getResources().getDrawable(2131230904));
            carousel4.setImageDrawable(getResources().getDrawable(2131230905));
        }
        Button button = (Button) viewInflate.findViewById(R.id.button2);
        // Both values can only be true when trialOffer is TRUE, so heart_70 marks a page opened as
        // a trial offer. The text is cleared in both cases, so only the background shows.
        if (this.freeTrialActive.booleanValue() && this.trialOffer.booleanValue()) {
            button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.heart_70, null));
            button.setText("");
        } else {
            button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.heart_50, null));
            button.setText("");
        }
        // Compares the full locale string, so only the fi_FI locale swaps the header image, unlike
        // the carousel check above.
        if (Locale.getDefault().toString().equals("fi_FI")) {
            ((ImageView) viewInflate.findViewById(R.id.imageView2)).setImageResource(R.drawable.subcoach_fi);
        }
        TextView textView = (TextView) viewInflate.findViewById(R.id.price_monthly_label);
        try {
            Context context = getContext();
            // Reads the new one-month price from the preferences file named by
            // preferences_iab_file_key. A missing value gives an empty string; formatPrice throws
            // on it, and the catch leaves the label blank.
            String string = context.getSharedPreferences(context.getString(R.string.preferences_iab_file_key), 0).getString(context.getString(R.string.preferences_coach_offer_one_month_new_price), "");
            this.localPrice = string;
            // Example: a stored '€59.99' is shown as '€10.0' followed by the monthly suffix
            // string.
            textView.setText(formatPrice(string) + " " + getString(R.string.offer_dialog_monthly));
        } catch (Exception unused) {
            textView.setText("");
        }
        Button button2 = (Button) viewInflate.findViewById(R.id.price_button_yearly);
        button2.setText(R.string.offer_dialog_6months);
        button2.setBackgroundResource(R.drawable.button_book_buy_pink);
        // Action 1 starts the six-month purchase, choosing the product id by freeTrialActive.
        button2.setOnClickListener(new OfferClickListener(this, 1));
        try {
            // The shown six-month price follows the same freeTrialActive choice as the purchase,
            // reading either the new or the old price key.
            if (this.freeTrialActive.booleanValue()) {
                Context context = getContext();
                this.localPrice = context.getSharedPreferences(context.getString(R.string.preferences_iab_file_key), 0).getString(context.getString(R.string.preferences_coach_offer_one_month_new_price), "");
            } else {
                Context context = getContext();
                this.localPrice = context.getSharedPreferences(context.getString(R.string.preferences_iab_file_key), 0).getString(context.getString(R.string.preferences_coach_offer_one_month_old_price), "");
            }
            String str = this.localPrice;
            // An empty or missing price falls back to the static offer_dialog_yearly_price string,
            // and so does any exception in this block.
            if (str == null || str.isEmpty()) {
                button2.setText(getString(R.string.offer_dialog_yearly_price) + " " + getString(R.string.offer_dialog_6months));
            } else {
                button2.setText(this.localPrice + " " + getString(R.string.offer_dialog_6months));
            }
        } catch (Exception unused2) {
            button2.setText(getString(R.string.offer_dialog_yearly_price) + " " + getString(R.string.offer_dialog_6months));
        }
        Button button3 = (Button) viewInflate.findViewById(R.id.price_button_monthly);
        try {
            Context context = getContext();
            // The monthly button shows the stored one-month price as is, with the static normal
            // price string as the fallback.
            String string2 = context.getSharedPreferences(context.getString(R.string.preferences_iab_file_key), 0).getString(context.getString(R.string.preferences_coach_offer_one_month_price), "");
            this.ONE_MONTH_OFFER = string2;
            if (string2 == null || string2.isEmpty()) {
                button3.setText(getString(R.string.offer_dialog_price_normal) + " " + getString(R.string.offer_dialog_monthly));
            } else {
                button3.setText(this.ONE_MONTH_OFFER + " " + getString(R.string.offer_dialog_monthly));
            }
        } catch (Exception unused3) {
            button3.setText(getString(R.string.offer_dialog_price_normal) + " " + getString(R.string.offer_dialog_monthly));
        }
        // Action 2 starts the monthly purchase. Actions 3 and 4, below, open the coach feature
        // screen and the promo code screen.
        button3.setOnClickListener(new OfferClickListener(this, 2));
        ((Button) viewInflate.findViewById(R.id.coachMoreInfoOfferPage)).setOnClickListener(new OfferClickListener(this, 3));
        ((Button) viewInflate.findViewById(R.id.redeemButton)).setOnClickListener(new OfferClickListener(this, 4));
        return viewInflate;
    }

    @Override
    public final void onDestroyView() {
        // Sets the window flags the same way onCreateView did before dropping the window
        // reference.
        this.window.addFlags(Integer.MIN_VALUE);
        this.window.clearFlags(67108864);
        // Drops the window, prefs and price strings once the view is gone. freeTrialActive and
        // trialOffer are kept on the instance.
        this.window = null;
        this.prefs = null;
        this.ONE_MONTH_OFFER = null;
        this.localPrice = null;
        super.onDestroyView();
    }
}
