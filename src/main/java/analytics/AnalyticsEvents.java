/*
 * Builds analytics property maps for ad, onboarding, paywall and purchase events from caller
 * arguments and from values read through f_2. Each log method fills a fresh HashMap. Optional keys
 * go in only when their argument is non-null, or, for response_code, non-zero. logPurchaseOutcome
 * turns the stored which_offer preference into an offer and paywall pair plus a status string,
 * then calls logPurchaseEvent. logOnboardingScreen turns a step number into an action word and
 * calls logOnboardingEvent.
 */
package analytics;

import android.content.Context;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.ShyeApplication;

import access.AccessChecks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsEvents {

    public static final int DEFAULT_VALUE = 0;

    static {
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    /**
     * action and ad_id are always put, even when null, because HashMap accepts null values.
     * component_id is left out when component is null.
     */
    public static void logAdEvent(String action, String adId, String component, Boolean isBannerAd) {
        String adType = "popup_ad";
        final Map<String, Object> eventProperties = new HashMap<>();

        eventProperties.put("action", action);
        eventProperties.put("ad_id", adId);
        if (component != null) {
            eventProperties.put("component_id", component);
        }
        // ad_type becomes banner_ad only when isBannerAd is true; otherwise it keeps popup_ad.
        if (isBannerAd) {
            adType = "banner_ad";
        }
        eventProperties.put("ad_type", adType);
    }

    /**
     * The page and page id are fixed, so every error is filed under ob_page_5 and ob_sign_up_page.
     * A responseCode of 0 leaves response_code out of the map.
     */
    public static void logOnboardingError(int responseCode, String action, String errorCode) {
        String page = "ob_page_5";
        String pageId = "ob_sign_up_page";
        final Map<String, Object> eventProperties = new HashMap<>();

        eventProperties.put("action", action);
        if (errorCode != null) {
            eventProperties.put("error", errorCode);
        }
        eventProperties.put("ob_id", page);
        eventProperties.put("page_id", pageId);
        if (responseCode != 0) {
            eventProperties.put("response_code", responseCode);
        }
    }

    public static void logOnboardingEvent(String action, String componentId, Boolean isFeaturePageWithSkip, String obId,
            String pageId, Boolean showReviewPageFirst, String goal, Boolean hasPremium, String benefit,
            ArrayList benefits) {

        final Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("action", action);
        if (componentId != null) {
            eventProperties.put("component_id", componentId);
        }
        // is_feature_page_with_skip goes in only when it is non-null and showReviewPageFirst is
        // true.
        if (isFeaturePageWithSkip != null && showReviewPageFirst) {
            eventProperties.put("is_feature_page_with_skip", isFeaturePageWithSkip);
        }

        if (obId != null) {
            eventProperties.put("ob_id", obId);
        }

        if (pageId != null) {
            eventProperties.put("page_id", pageId);
        }
        if (showReviewPageFirst != null) {
            eventProperties.put("show_review_page_first", showReviewPageFirst);
        }

        if (goal != null) {
            eventProperties.put("goal", goal);
        }

        if (benefit != null) {
            eventProperties.put("benefit", benefit);
        }

        if (benefits != null) {
            eventProperties.put("benefits", benefits);
        }
        // has_premium is put unconditionally, so a null hasPremium is stored as a null value.
        eventProperties.put("has_premium", hasPremium);
    }

    /**
     * offer and paywall_id are always put. component_id, opened_from and product_id are added only
     * when they are non-null.
     */
    public static void logPaywallEvent(String action, String component, String offer, String openedFrom,
            String paywallId, String productId) {
        final Map<String, Object> eventProperties = new HashMap<>();

        eventProperties.put("action", action);
        if (component != null) {
            eventProperties.put("component_id", component);
        }
        eventProperties.put("offer", offer);
        if (openedFrom != null) {
            eventProperties.put("opened_from", openedFrom);
        }
        eventProperties.put("paywall_id", paywallId);
        if (productId != null) {
            eventProperties.put("product_id", productId);
        }
    }

    public static void logPurchaseEvent(String purchaseErrorStatus, String offer, String openedFrom, String paywallId,
            String productId, String purchaseStatus) {

        // Reads two flags through n and o on the f_2 instance for the application object. It reads
        // a third with the key is_campaign_purchase and false as the second argument.
        f_2 instance = com.google.android.gms.common.f_2.b(ShyeApplication.instance);
        Boolean featurePageWithSkip = instance.n();
        Boolean showReviewPageFirst = instance.o();
        Boolean campaignPurchase = instance.c("is_campaign_purchase", false);

        // Drops the feature-page flag unless showReviewPageFirst is true, the same rule
        // logOnboardingEvent applies, so in that case the key never appears.
        if (!showReviewPageFirst) {
            featurePageWithSkip = null;
        }

        final Map<String, Object> eventProperties = new HashMap<>();
        if (featurePageWithSkip != null) {
            eventProperties.put("is_feature_page_with_skip", featurePageWithSkip);
        }
        eventProperties.put("show_review_page_first", showReviewPageFirst);

        if (purchaseErrorStatus != null) {
            eventProperties.put("purchase_error_status", purchaseErrorStatus);
        }
        eventProperties.put("offer", offer);

        if (openedFrom != null) {
            eventProperties.put("opened_from", openedFrom);
        }
        eventProperties.put("paywall_id", paywallId);

        if (productId != null) {
            eventProperties.put("product_id", productId);
        }
        eventProperties.put("purchase_status", purchaseStatus);
        eventProperties.put("is_campaign_purchase", campaignPurchase);
    }

    public static void logPurchaseOutcome(Context context, String purchaseErrorStatus, boolean isPurchaseEnded,
            boolean isPurchaseFailed) {

        String purchaseStatus;

        // which_offer is read with "-" as the second argument. Any value not listed below,
        // including "-", maps to index -1.
        f_2 prefs = com.google.android.gms.common.f_2.b(context);
        String whichOffer = prefs.k("which_offer", "-");
        final int offerIndex;

        String offer = null;
        String paywall = null;

        // Maps the stored name to an index, and the next switch maps the index back to a paywall
        // and offer pair. For example, "flash_sale_offer" gives index 4, then paywall
        // flash_sale_offer_paywall and offer flash_sale_offer. "no_offer" gives index 6 and
        // paywall normal_paywall.
        switch (whichOffer) {
            case "campaign":
                offerIndex = 2;
                break;
            case "ad_free_popup":
                offerIndex = 0;
                break;
            case "flash_sale_offer":
                offerIndex = 4;
                break;
            case "10_min_offer":
                offerIndex = 5;
                break;
            case "ob_review_page":
                offerIndex = 8;
                break;
            case "ob_features_page":
                offerIndex = 1;
                break;
            case "welcome_offer":
                offerIndex = 7;
                break;
            case "last_chance_offer":
                offerIndex = 3;
                break;
            case "no_offer":
                offerIndex = 6;
                break;
            default:
                offerIndex = -1;
                break;
        }

        switch (offerIndex) {
            case 0:
                paywall = "ad_free_popup";
                offer = "ad_free_popup";
                break;
            case 1:
                paywall = "ob_features_page";
                offer = "ob_features_page";
                break;
            case 2:
                paywall = "campaign";
                offer = "campaign";
                break;
            case 3:
                paywall = "last_chance_offer_paywall";
                offer = "last_chance_offer";
                break;
            case 4:
                paywall = "flash_sale_offer_paywall";
                offer = "flash_sale_offer";
                break;
            case 5:
                paywall = "10_min_offer_paywall";
                offer = "10_min_offer";
                break;
            case 6:
                paywall = "normal_paywall";
                offer = "no_offer";
                break;
            case 7:
                paywall = "welcome_offer_paywall";
                offer = "welcome_offer";
                break;
            case 8:
                paywall = "ob_review_page";
                offer = "ob_review_page";
                break;
            // Index -1 leaves both paywall and offer null, and they are passed on as null.
            default:
                break;
        }

        // isPurchaseFailed is checked first, so when both flags are true the status is
        // purchase_failed. When both are false it is purchase_completed.
        if (isPurchaseFailed) {
            purchaseStatus = "purchase_failed";
        } else {

            if (isPurchaseEnded) {
                purchaseStatus = "purchase_ended";
            } else {
                purchaseStatus = "purchase_completed";
            }
        }

        // opened_from comes from prefs.e(). product_id comes from the product_id preference, with
        // "-" as the second argument.
        logPurchaseEvent(purchaseErrorStatus, offer, prefs.e(), paywall,
                prefs.k("product_id", "-"), purchaseStatus);
    }

    /**
     * Step 1 gives "shown", step 2 gives "pressed", and step 3 gives "finished". Only step 2
     * passes componentId on. Any other step builds nothing.
     */
    public static void logOnboardingScreen(String componentId, Context context, Integer step, String obId,
            String pageId, String goal, String benefit, ArrayList benefits) {
        Boolean featurePageWithSkip = com.google.android.gms.common.f_2.b(context).n();
        Boolean showReviewPageFirst = com.google.android.gms.common.f_2.b(context).o();
        Boolean hasPremiumAccess = AccessChecks.hasPremium(context);
        // The same rule as in logPurchaseEvent: the feature-page flag is cleared unless the review
        // page comes first.
        if (!showReviewPageFirst) {
            featurePageWithSkip = null;
        }
        int intValue = step;
        if (intValue != 1) {
            if (intValue == 2) {
                logOnboardingEvent("pressed", componentId, featurePageWithSkip, obId, pageId, showReviewPageFirst, goal,
                        hasPremiumAccess, benefit, benefits);
            } else if (intValue == 3) {
                logOnboardingEvent("finished", null, featurePageWithSkip, obId, pageId, showReviewPageFirst,
                        goal, hasPremiumAccess, benefit, benefits);
            }
        } else {
            logOnboardingEvent("shown", null, featurePageWithSkip, obId, pageId, showReviewPageFirst, goal,
                    hasPremiumAccess, benefit, benefits);
        }
    }

}
