/*
 * Forwards a Play Billing purchase history answer to the object given at construction, picked by
 * kind; only kind 4 acts, casting the target to BillingLifecycle.
 */
package drinks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import billing.BillingLifecycle;

import java.util.List;

/**
 * Kind 4: BillingLifecycle's purchase history query hands its answer to the lifecycle's own
 * onPurchaseHistoryResponse.
 */
public final class DrinkClickListener implements PurchaseHistoryResponseListener {
    public final int kind;
    public final Object target;

    public DrinkClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records) {
        switch (kind) {
            case 4:
                ((BillingLifecycle) target).onPurchaseHistoryResponse(billingResult, records);
                return;
            // Any other kind drops the answer without a call, so a listener built with the wrong
            // kind never reaches the lifecycle.
            default:
                return;
        }
    }
}
