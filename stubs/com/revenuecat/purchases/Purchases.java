package com.revenuecat.purchases;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for RevenueCat's Purchases (com.revenuecat.purchases:purchases), a billing service
 * that is not served to this build. Only what the app calls is here: configure, the shared
 * instance it sets, and setAttributes. The attributes are kept in memory; nothing is sent
 * anywhere, and nothing here grants access (the app's purchases come from Play Billing).
 */
public final class Purchases {
    /** Null until configure has run, when the real SDK throws instead. */
    public static Purchases sharedInstance;

    public final PurchasesConfiguration configuration;
    public final Map<String, String> attributes = new HashMap<>();

    public Purchases(PurchasesConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases(configuration);
        return sharedInstance;
    }

    /** Sets the subscriber attributes; a null value removes its key, as in the real SDK. */
    public void setAttributes(Map<String, String> newAttributes) {
        for (Map.Entry<String, String> entry : newAttributes.entrySet()) {
            if (entry.getValue() == null) {
                attributes.remove(entry.getKey());
            } else {
                attributes.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
