package com.revenuecat.purchases;

import android.content.Context;

/**
 * Stand-in for RevenueCat's PurchasesConfiguration (com.revenuecat.purchases:purchases), a
 * billing service that is not served to this build. Only what the app calls is here: the Builder
 * taking the context and the API key, and build(). It only holds the values.
 */
public class PurchasesConfiguration {
    public final Context context;
    public final String apiKey;

    public PurchasesConfiguration(Builder builder) {
        this.context = builder.context;
        this.apiKey = builder.apiKey;
    }

    public static class Builder {
        public final Context context;
        public final String apiKey;

        public Builder(Context context, String apiKey) {
            this.context = context;
            this.apiKey = apiKey;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(this);
        }
    }
}
