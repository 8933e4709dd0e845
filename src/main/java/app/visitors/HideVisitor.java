package app.visitors;

import android.content.Context;
import android.util.Log;

import app.remoteconfig.RemoteConfigCallback;

import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;

/**
 * ShyeApplication's startup callback for the "revenue_cat" key: the value is the RevenueCat API
 * key, and the purchases client is configured with it. A failed fetch is only logged.
 */
public final class HideVisitor implements RemoteConfigCallback {
    public final Object target;

    public HideVisitor(Object target) {
        this.target = target;
    }

    @Override
    public final void onSuccess(String value) {
        Purchases.configure(new PurchasesConfiguration.Builder((Context) target, value).build());
    }

    @Override
    public final void onError(Exception e) {
        Log.e("RemoteConfig", "Failed to read the purchases key", e);
    }
}
