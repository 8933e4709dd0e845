/*
 * Keeps one Play Billing connection tied to a lifecycle owner and turns its callbacks into
 * LiveData for subscriptions and one in-app product. onCreate builds the client and starts
 * connecting; a successful setup then queries subscription history, SKU details for both product
 * types, current purchases and one product's details, while a lost connection schedules up to
 * three delayed retries. Subscription purchases and in-app query results are compared with the
 * last list seen and published when they differ, and bought but unacknowledged purchases are
 * acknowledged. SKU detail responses are split by product type into two maps, and four SKUs also
 * get their price stored through PriceSaver.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SingleLiveEvent;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.f_2;

import analytics.AnalyticsEvents;
import app.camera.MultiCallbackDelegate;
import app.functions.DispatchRunnable;
import drinks.DrinkClickListener;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.core.util.Consumer;

public final class BillingLifecycle implements DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener,
		SkuDetailsResponseListener, PurchasesResponseListener, PurchaseHistoryResponseListener {
	/**
	 * Fires with the whole purchase-flow list each time one of its purchases carries an in-app
	 * SKU; no change check is made first.
	 */
	public final SingleLiveEvent<List<Purchase>> inAppPurchaseSignal = new SingleLiveEvent<>(1);
	/**
	 * Receives the subscription list from handlePurchases only when it differs from subsPurchases.
	 */
	public final MutableLiveData<List<Purchase>> subsPurchaseEvents = new MutableLiveData<>();
	/**
	 * SKU-to-details map from the last successful subscription SKU query.
	 */
	public final MutableLiveData<Map<String, SkuDetails>> subsDetails = new MutableLiveData<>();
	/**
	 * Null until onCreate runs, so every method that uses it needs onCreate to have been called
	 * first.
	 */
	public BillingClient billingClient;
	public final ShyeApplication app;
	/**
	 * Main-looper handler, used here only to delay reconnect attempts.
	 */
	public final Handler mainHandler;
	/**
	 * Reconnect attempts since the last reset, kept within 0 to 3 by onBillingServiceDisconnected.
	 */
	public int retryCount;
	public int pendingCount;
	/**
	 * Last subscription list published, kept as a copy for change detection; it is null before the
	 * first list, so the first list always counts as changed.
	 */
	public ArrayList subsPurchases;
	public List subsSkus;
	public List inAppSkus;
	/**
	 * SKU to PriceSaver; looked up for each returned SKU detail, so only these four SKUs get a
	 * saved price.
	 */
	public final HashMap priceWriters;
	/**
	 * Last in-app query list, written and compared by PurchaseQueryListener.
	 */
	public ArrayList inAppPurchases;
	/**
	 * Receives in-app query results from PurchaseQueryListener when they change.
	 */
	public final MutableLiveData<List<Purchase>> purchaseEvents;
	public final MutableLiveData<Map<String, SkuDetails>> inAppDetails;

	public BillingLifecycle(ShyeApplication app) {
		this.purchaseEvents = new MutableLiveData<>();
		this.inAppDetails = new MutableLiveData<>();
		this.retryCount = 0;
		this.pendingCount = 0;

		this.app = app;
		this.mainHandler = new Handler(Looper.getMainLooper());

		// Both lists are filled through these local references while still mutable and only
		// wrapped as unmodifiable at the end, so the adds must come before the wrapping.
		ArrayList skus = new ArrayList();
		this.subsSkus = skus;
		List skus1 = new ArrayList();
		this.inAppSkus = skus1;
		this.priceWriters = new HashMap();
		// A SKU counts as a subscription only if its ID is in these seventeen resource strings;
		// onPurchasesUpdated and onSkuDetailsResponse both depend on this list.
		skus.add(app.getString(R.string.iab_shye_premium_subscription_id));
		skus.add(app.getString(R.string.iab_shye_premium_monthly_id));
		skus.add(app.getString(R.string.iab_shye_premium_yearly_id));
		skus.add(app.getString(R.string.iab_shye_premium_yearly_offer_id));
		skus.add(app.getString(R.string.iab_shye_premium_welcome_subscription_id));
		skus.add(app.getString(R.string.iab_shye_premium_monthly_14_id));
		skus.add(app.getString(R.string.iab_new_shye_premium_monthly));
		skus.add(app.getString(R.string.iab_new_shye_premium_monthly_14_id));
		skus.add(app.getString(R.string.iab_new_shye_monthly_1hour_id));
		skus.add(app.getString(R.string.iab_shye_premium_2021_yearly_offer_id));
		skus.add(app.getString(R.string.iab_shye_premium_2023_yearly_special_offer_id));
		skus.add(app.getString(R.string.iab_shye_premium_2021_yearly_id));
		skus.add(app.getString(R.string.iab_shye_premium_2021_monthly_offer_id));
		skus.add(app.getString(R.string.iab_shye_premium_2021_monthly_id));
		skus.add(app.getString(R.string.iab_coach_ndc_month_id));
		skus.add(app.getString(R.string.iab_coach_ndc_6_month_new_id));
		skus.add(app.getString(R.string.iab_coach_ndc_6_month_old_id));
		skus1.add(app.getString(R.string.iab_coach_book_purchase_id));
		// The index picks the preference key PriceSaver writes: 0, 1 and 2 for the three coach
		// subscription prices, 3 for the book price.
		this.priceWriters.put(app.getString(R.string.iab_coach_ndc_month_id), new PriceSaver(this, 0));
		this.priceWriters.put(app.getString(R.string.iab_coach_ndc_6_month_new_id), new PriceSaver(this, 1));
		this.priceWriters.put(app.getString(R.string.iab_coach_ndc_6_month_old_id), new PriceSaver(this, 2));
		this.priceWriters.put(app.getString(R.string.iab_coach_book_purchase_id), new PriceSaver(this, 3));
		this.subsSkus = (List) Collections.unmodifiableList(this.subsSkus);
		this.inAppSkus = (List) Collections.unmodifiableList(this.inAppSkus);
	}

	public static void checkAcknowledgedState(List purchases) {
		Iterator p = purchases.iterator();

		while (p.hasNext()) {
			Purchase purchase = (Purchase) p.next();
			boolean acknowledged = purchase.isAcknowledged();
		}

		if (!purchases.isEmpty()) {
			String sku = (String) ((Purchase) purchases.get(0)).getSkus().get(0);
		}
	}

	public final void acknowledgeUnacknowledged(List purchases) {
		Iterator p = purchases.iterator();

		while (p.hasNext()) {
			Purchase purchase = (Purchase) p.next();
			// Pending purchases are skipped; only completed purchases not yet acknowledged are
			// sent.
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
				this.acknowledgePurchase(purchase);
			}
		}
	}

	public final void acknowledgePurchase(Purchase purchase) {
		AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
				.setPurchaseToken(purchase.getPurchaseToken()).build();
		// The delegate receives the acknowledgement result along with the purchase it belongs to.
		this.billingClient.acknowledgePurchase(params, new MultiCallbackDelegate(this, 12, purchase));
	}

	public final void launchPurchaseFlow(Activity activity, BillingFlowParams params) {
		// A client that is not ready is only logged; launchBillingFlow is still called.
		if (!this.billingClient.isReady()) {
			Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready");
		}

		BillingResult br = this.billingClient.launchBillingFlow(activity, params);

		br.getResponseCode();
		br.getDebugMessage();
	}

	public final void handlePurchases(List purchases) {
		// List.equals treats the same purchases in the same order as unchanged; in both branches
		// acknowledgement is retried, and already acknowledged purchases are filtered out by
		// acknowledgeUnacknowledged.
		boolean unchanged = purchases.equals(this.subsPurchases);

		if (!unchanged) {
			// A copy is stored so later changes to the caller's list cannot alter the comparison
			// baseline.
			this.subsPurchases = new ArrayList(purchases);
		}

		if (unchanged) {
			this.acknowledgeUnacknowledged(purchases);
		} else {
			// Publishing comes before acknowledgement, so observers may see purchases whose
			// acknowledged flag is still false.
			this.subsPurchaseEvents.setValue(purchases);
			this.acknowledgeUnacknowledged(purchases);

			checkAcknowledgedState(purchases);
		}
	}

	public final void queryPurchases() {
		this.billingClient.isReady();

		// Subscriptions go to a mode-1 listener that calls handlePurchases; in-app purchases go to
		// a mode-0 listener that tracks inAppPurchases and purchaseEvents.
		this.billingClient.queryPurchasesAsync("subs", new PurchaseQueryListener(this, (Object) null));
		this.billingClient.queryPurchasesAsync("inapp", new PurchaseQueryListener(this));
	}

	@Override
	public final void onBillingServiceDisconnected() {
		// No retry is scheduled while a connection attempt is under way or the client is already
		// connected.
		if (this.billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTING || this.billingClient.isReady()) {
			return;
		}

		// retry up to three times with a growing delay
		if (this.retryCount < 3) {
			++this.retryCount;
			// The delay is retryCount times 10 s: the first retry waits 10 s, the second 20 s, the
			// third 30 s; the fourth disconnect resets the count and posts nothing, so the next
			// one starts again at 10 s.
			this.mainHandler.postDelayed(new DispatchRunnable(26, this), (long) this.retryCount * 10000L);
		} else {
			this.retryCount = 0;
		}

	}

	@Override
	public final void onBillingSetupFinished(BillingResult br) {
		int rc = br.getResponseCode();
		br.getDebugMessage();

		// Code 0 is OK; any other setup result starts no queries.
		if (rc == 0) {
			this.billingClient.queryPurchaseHistoryAsync(
					QueryPurchaseHistoryParams.newBuilder().setProductType("subs").build(),
					new DrinkClickListener(4, this)
			);


			// Both detail queries answer into onSkuDetailsResponse, which tells them apart by the
			// type of the first returned SKU.
			SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("subs").setSkusList(this.subsSkus).build();
			this.billingClient.querySkuDetailsAsync(params, this);


			SkuDetailsParams inAppParams = SkuDetailsParams.newBuilder().setType("inapp").setSkusList(this.inAppSkus).build();
			this.billingClient.querySkuDetailsAsync(inAppParams, this);


			this.queryPurchases();


			ShyeApplication instance = ShyeApplication.instance;
			String productId = this.app.getString(R.string.iab_shye_premium_2021_yearly_id);

			// look up the campaign price
			f_2 priceLookup = f_2.b(instance);
			System.out.println("-------- loadCampaignPrice");

			// The yearly subscription's details are requested through the product-details API, and
			// the delegate receives the result with the fixed string tag and the price lookup
			// object.
			List list = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("subs").build());

			this.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list).build(),
														new MultiCallbackDelegate("19firstyear", 13, priceLookup));
		}
	}

	@Override
	public final void onCreate(LifecycleOwner owner) {
		// This object is both the purchases listener and, through startConnection, the state
		// listener; pending purchases reach onPurchasesUpdated, where acknowledgeUnacknowledged
		// skips them until they become purchased.
		this.billingClient = BillingClient.newBuilder(this.app).setListener(this).enablePendingPurchases().build();
		if (!this.billingClient.isReady()) {
			this.billingClient.startConnection(this);
		}

	}

	@Override
	public final void onDestroy(LifecycleOwner owner) {
		// The connection is ended only when ready, so a client still connecting at destroy is left
		// as is.
		if (this.billingClient.isReady()) {
			this.billingClient.endConnection();
		}

	}

	@Override
	public final void onPause(LifecycleOwner owner) {}

	@Override
	public final void onPurchaseHistoryResponse(BillingResult br, List purchaseList) {
		if (purchaseList != null && !purchaseList.isEmpty()) {
			Iterator iterator = purchaseList.iterator();
			while (iterator.hasNext()) {
				Objects.toString((PurchaseHistoryRecord) iterator.next());
			}
		}

	}

	@Override
	public final void onPurchasesUpdated(BillingResult br, List purchases) {
		if (br == null) {
			Log.wtf("BillingLifecycle", "onPurchasesUpdated: null BillingResult");

		} else {
			int rc = br.getResponseCode();
			String dbm = br.getDebugMessage();

			String.format("onPurchasesUpdated: %s %s", rc, dbm);

			// Codes handled: 0 OK, 1 user canceled, 5 developer error, 7 item already owned, 12
			// network error; the last four are only reported to analytics, and any other code is
			// ignored.
			switch (rc) {
				case 0:
					if (purchases == null) {

						Log.wtf("BillingLifecycle", "onPurchasesUpdated: null purchase list");

					} else {
						Iterator iterator = purchases.iterator();

						while (iterator.hasNext()) {
							Purchase purchase = (Purchase) iterator.next();

							Iterator skuIterator = purchase.getSkus().iterator();

							while (skuIterator.hasNext()) {
								String sku = (String) skuIterator.next();
								// Each matching SKU triggers a call with the whole list, so a list
								// holding two subscription SKUs calls handlePurchases twice; the
								// second call finds it unchanged and only retries acknowledgement.
								if (this.subsSkus.contains(sku)) {
									this.handlePurchases(purchases);
								}

								if (this.inAppSkus.contains(sku)) {
									// The signal fires once per matching in-app SKU in the list.
									this.inAppPurchaseSignal.setValue(purchases);
									this.acknowledgeUnacknowledged(purchases);
									checkAcknowledgedState(purchases);
								}
							}
						}
					}
					break;
				case 1:

					AnalyticsEvents.logPurchaseOutcome(app.getBaseContext(), "user_canceled", false, true);
					break;
				case 5:

					AnalyticsEvents.logPurchaseOutcome(app.getBaseContext(), "developer_error", false, true);

					Log.e("BillingLifecycle", "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
					break;
				case 7:

					AnalyticsEvents.logPurchaseOutcome(app.getBaseContext(), "item_already_owned", false, true);
					break;
				case 12:

					AnalyticsEvents.logPurchaseOutcome(app.getBaseContext(), "network_error", false, true);
			}

		}
	}

	/**
	 * queryPurchases sends its results to PurchaseQueryListener instances rather than to this
	 * callback.
	 */
	@Override
	public final void onQueryPurchasesResponse(BillingResult br, List<Purchase> purchases) {

	}

	@Override
	public final void onResume(LifecycleOwner owner) {
		if (this.billingClient.isReady()) {
			// Purchases are refreshed on each resume while connected; the first connect already
			// queries them in onBillingSetupFinished.
			this.queryPurchases();
		}
	}

	@Override
	public final void onSkuDetailsResponse(BillingResult br, List skuDetailsList) {
		if (br == null) {
			Log.wtf("BillingLifecycle", "onSkuDetailsResponse: null BillingResult");

		} else {
			int rc = br.getResponseCode();
			String dbm = br.getDebugMessage();

			this.billingClient.getConnectionState();
			// error codes fall through, so some of them are logged more than once
			switch (rc) {
				case -1:
					Log.e(
							"BillingLifecycle",
							"onSkuDetailsResponse: " + rc + (" " + dbm)
					);
				case 2:
					Log.e(
							"BillingLifecycle",
							"onSkuDetailsResponse: " + rc + (" " + dbm)
					);
				case 3:
				case 4:
				case 5:
					Log.e(
							"BillingLifecycle",
							"onSkuDetailsResponse: " + rc + (" " + dbm)
					);
				case 12:
					Log.e(
							"BillingLifecycle",
							"onSkuDetailsResponse: " + rc + (" " + dbm)
					);
				case 6:
					Log.e(
							"BillingLifecycle",
							"onSkuDetailsResponse: " + rc + (" " + dbm)
					);
					return;
				case 1:
					return;
				case 0:
					if (skuDetailsList == null) {
						Log.e("BillingLifecycle", "onSkuDetailsResponse: Found null SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.");

						return;
					}

					HashMap details = new HashMap();
					int expected = 0;
					// The type of the first entry decides which map is published, which holds
					// because each query asks for a single product type.
					String skuType = ((SkuDetails) skuDetailsList.get(0)).getType();
					Iterator iterator = skuDetailsList.iterator();

					while (iterator.hasNext()) {
						SkuDetails skuDetails = (SkuDetails) iterator.next();

						details.put(skuDetails.getSku(), skuDetails);
						// Only SKUs with a PriceSaver store a price; for the coach monthly ID, for
						// example, getPrice() is written under the one-month price key.
						Consumer writer = (Consumer) this.priceWriters.get(skuDetails.getSku());
						if (writer != null) {
							writer.accept(skuDetails.getPrice());
						}
					}

					if ("subs".equals(skuType)) {
						expected = this.subsSkus.size();
						this.subsDetails.setValue(details);
					} else if ("inapp".equals(skuType)) {
						expected = this.inAppSkus.size();
						this.inAppDetails.setValue(details);
					}

					// Example: if 15 of the 17 subscription IDs come back, expected is 17 and
					// found is 15, so a mismatch is logged; the map has already been published
					// either way.
					int found = details.size();
					if (found != expected) {
						Log.e("BillingLifecycle", "onSkuDetailsResponse: Expected " + expected + ", Found " + found + " SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.");
					}

					return;
				default:

					Log.wtf(
							"BillingLifecycle",
							"onSkuDetailsResponse: " + rc + (" " + dbm)
					);

					return;
			}


		}
	}

	@Override
	public final void onStart(LifecycleOwner owner) {
	}

	@Override
	public final void onStop(LifecycleOwner owner) {
	}
}
