/*
 * Answers access questions from three private preference files: the billing file for purchase,
 * offer and price flags, the profile settings for a redeemed code's end time, and the free-trial
 * file. Nearly every premium, coach and offer query funnels into premium(), which ORs the stored
 * subscription flag with an unexpired code. Writers go through putFlag, so each setter changes one
 * boolean in the billing file.
 */
package access;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import fi.seehowyoueat.coach.R;

/**
 * Premium, coach, trial and offer state. Purchases are recorded in the billing preferences file by
 * the purchase handlers; the trial flag is kept by MainActivity.isFreeTrialActive; a redeemed coach
 * code lasts until "code_end_date" in the profile settings.
 */
public abstract class AccessChecks {

    /**
     * The file name comes from a string resource, so every billing read and write below shares
     * this one file.
     */
    private static SharedPreferences billingPrefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE);
    }

    private static boolean hasValidCode(Context context) {
        // The end time is in epoch milliseconds, and the default 0 means no code was redeemed.
        long endDate = context.getSharedPreferences("shye_profile_settings", Context.MODE_PRIVATE).getLong("code_end_date", 0);
        // The comparison is strict. An end time one day ahead gives true, while a past end time,
        // or one equal to now, gives false.
        return endDate != 0 && new Date(endDate).after(new Date());
    }

    /**
     * The subscription Play reports, or a valid code. The "unlocked" flags only record a purchase
     * made in this run (cleared by setAccess before the restart): they grant nothing by
     * themselves, so a subscription that Play no longer reports ends its access.
     */
    private static boolean premium(Context context) {
        // The subscription flag is read first, so the profile file is only consulted when no
        // subscription is stored.
        return hasActiveSubscription(context) || hasValidCode(context);
    }

    private static boolean coach(Context context) {
        // Coach access uses the same two sources as premium, so every coach query answers exactly
        // as the premium queries do.
        return hasActiveSubscription(context) || hasValidCode(context);
    }

    private static boolean trial(Context context) {
        // This is false until the free-trial flag has been written.
        return context.getSharedPreferences("freeTrialSharedPreference", Context.MODE_PRIVATE).getBoolean("freeTrial", false);
    }

    private static void putFlag(Context context, String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read in the same process sees the new value immediately.
        billingPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isPremium(Context context) {
        return premium(context);
    }

    public static boolean hasPremium(Context context) {
        return premium(context);
    }

    public static boolean hasPremiumAccess(Context context) {
        return premium(context);
    }

    public static boolean hasProAccess(Context context) {
        return premium(context);
    }

    public static boolean isFullVersion(Context context) {
        return premium(context);
    }

    public static boolean hasFullAccess(Context context) {
        return premium(context);
    }

    public static boolean hasAccess(Context context) {
        return premium(context);
    }

    public static boolean hasSubscription(Context context) {
        return premium(context);
    }

    public static boolean isSubscribed(Context context) {
        return premium(context);
    }

    public static boolean isEligible(Context context) {
        return premium(context);
    }

    public static boolean isRegistrationRequired(Context context) {
        return premium(context);
    }

    public static boolean isFreeVersion(Context context) {
        // This is the plain negation of premium(): with no subscription and no valid code it
        // returns true.
        return !premium(context);
    }

    public static boolean hasActiveSubscription(Context context) {
        // It reads the same resource-named key that setSubscribed writes, and defaults to false.
        return billingPrefs(context).getBoolean(context.getString(R.string.preferences_iab_premium_subscription_key), false);
    }

    public static boolean hasCoach(Context context) {
        return coach(context);
    }

    public static boolean isCoach(Context context) {
        return coach(context);
    }

    public static boolean hasCoachAccess(Context context) {
        return coach(context);
    }

    public static boolean isBookingEnabled(Context context) {
        return coach(context);
    }

    public static boolean hasTrialAccess(Context context) {
        return trial(context);
    }

    public static boolean isTrialActive(Context context) {
        // Either source is enough. With no subscription, no code and freeTrial true, the result is
        // true.
        return premium(context) || trial(context);
    }

    public static void setSubscribed(Context context, boolean value) {
        putFlag(context, context.getString(R.string.preferences_iab_premium_subscription_key), value);
    }

    public static void setPremiumUnlocked(Context context, boolean value) {
        putFlag(context, "premium_unlocked", value);
    }

    public static void setCoachUnlocked(Context context, boolean value) {
        putFlag(context, "coach_unlocked", value);
    }

    public static void setAccess(Context context, boolean value) {
        // Both unlock flags go into one editor, so they are applied together and never stored in a
        // mixed state.
        billingPrefs(context).edit().putBoolean("premium_unlocked", value).putBoolean("coach_unlocked", value).apply();
    }

    public static boolean isBookPurchased(Context context) {
        return billingPrefs(context).getBoolean("book_purchased", false);
    }

    public static void setBookPurchased(Context context) {
        putFlag(context, "book_purchased", true);
    }

    public static boolean hasNewPurchase(Context context) {
        return billingPrefs(context).getBoolean("new_purchase", false);
    }

    public static void setNewPurchase(Context context, boolean value) {
        putFlag(context, "new_purchase", value);
    }

    public static boolean isOfferEnabled(Context context) {
        // The offer is enabled exactly when premium() is false.
        return !premium(context);
    }

    public static boolean isOfferDue(Context context) {
        return billingPrefs(context).getBoolean("offer_due", false);
    }

    public static void setOfferDue(Context context, boolean value) {
        putFlag(context, "offer_due", value);
    }

    public static void setOfferShown(Context context, boolean value) {
        putFlag(context, "offer_due", value);
    }

    public static boolean isTimedOfferPending(Context context) {
        return billingPrefs(context).getBoolean("timed_offer_pending", false);
    }

    public static void setTimedOfferPending(Context context, boolean value) {
        putFlag(context, "timed_offer_pending", value);
    }

    public static void setWelcomeOfferStarted(Context context, boolean value) {
        putFlag(context, "welcome_offer_started", value);
    }

    public static boolean shouldShowShareOffer(Context context) {
        // The default is true, so the share offer shows until setShowShareOffer(false) is stored.
        return billingPrefs(context).getBoolean("show_share_offer", true);
    }

    public static void setShowShareOffer(Context context, boolean value) {
        putFlag(context, "show_share_offer", value);
    }

    public static String getYearlyPrice(Context context) {
        // An empty string means no yearly price has been stored yet.
        return billingPrefs(context).getString("standard_yearly_price", "");
    }
}
