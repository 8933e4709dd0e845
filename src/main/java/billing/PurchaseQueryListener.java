/*
 * Answers purchase queries for BillingLifecycle, with mode choosing the product type it handles.
 * Mode 0 compares in-app results with billing.inAppPurchases, publishes a changed list to
 * purchaseEvents and acknowledges outstanding purchases; any other mode hands subscription results
 * to handlePurchases.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PurchaseQueryListener implements PurchasesResponseListener {
	public final BillingLifecycle billing;
	/**
	 * Left at 0 by the one-argument constructor, which selects in-app handling.
	 */
	public int mode;

	public PurchaseQueryListener(BillingLifecycle billing) {
		this.billing = billing;
	}

	@Override
	public final void onQueryPurchasesResponse(BillingResult br, List<Purchase> purchases) {
		switch (mode) {
			case 0: {

				int rc = br.getResponseCode();
				String dbm = br.getDebugMessage();

				Objects.toString(purchases);

				switch (rc) {
					case BillingResponseCode.OK:
						// The first response is compared against null and so always counts as
						// changed.
						boolean unchanged = purchases.equals(billing.inAppPurchases);

						if (!unchanged) {
							//Set new data
							billing.inAppPurchases = new ArrayList<>(purchases);
						}

						if (unchanged) {
							//Ensure acknowledged
							billing.acknowledgeUnacknowledged(purchases);
							return;
						}

						billing.purchaseEvents.setValue(purchases);

						//Ensure acknowledged
						billing.acknowledgeUnacknowledged(purchases);

						BillingLifecycle.checkAcknowledgedState(purchases);
					// After the OK work, control falls into this case and returns without logging.
					case BillingResponseCode.ERROR:
						return;
					case BillingResponseCode.SERVICE_DISCONNECTED:
					case BillingResponseCode.SERVICE_UNAVAILABLE:
					case BillingResponseCode.BILLING_UNAVAILABLE:
					case BillingResponseCode.ITEM_UNAVAILABLE:
					case BillingResponseCode.DEVELOPER_ERROR:
					case BillingResponseCode.NETWORK_ERROR:
						return;
					case BillingResponseCode.FEATURE_NOT_SUPPORTED:
					case BillingResponseCode.USER_CANCELED:
					case BillingResponseCode.ITEM_ALREADY_OWNED:
					case BillingResponseCode.ITEM_NOT_OWNED:
					// Codes not listed above also land here and are logged with Log.wtf.
					default: {
						Log.wtf(
								"BillingLifecycle",
								"onQueryPurchaseResponse: " + rc + (" " + dbm)
						);
					}
				}
				return;
			}
			default: {
				int rc = br.getResponseCode();
				String dbm = br.getDebugMessage();

				switch (rc) {
					case BillingResponseCode.OK:

						billing.handlePurchases(purchases);
						return;

					// A lost connection is ignored silently; any other non-OK code is logged with
					// Log.wtf.
					case BillingResponseCode.SERVICE_DISCONNECTED:
						return;
					default: {
						Log.wtf(
								"BillingLifecycle",
								"onSubQueryPurchasesResponse: " + rc + (" " + dbm)
						);
					}
				}
				return;
			}
		}
	}

	public PurchaseQueryListener(BillingLifecycle billing, int mode) {
		this.mode = mode;
		this.billing = billing;
	}

	/**
	 * The second argument is ignored; this constructor only selects mode 1, the subscription
	 * branch.
	 */
	public PurchaseQueryListener(BillingLifecycle billing, Object unused) {
		this(billing, 1);
	}
}
