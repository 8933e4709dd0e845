/*
 * Holds two SKU-details LiveData slots, for subscriptions and in-app products, left null by the
 * constructor, plus a one-shot event of billing flow parameters.
 */
package billing;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SingleLiveEvent;
import androidx.lifecycle.MutableLiveData;

import fi.telretix.shye.ShyeApplication;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import java.util.Map;

public final class BillingViewModel extends AndroidViewModel {
	public MutableLiveData<Map<String, SkuDetails>> subsState;
	public MutableLiveData<Map<String, SkuDetails>> inAppState;
	public final SingleLiveEvent<BillingFlowParams> events = new SingleLiveEvent<>(1);

	public BillingViewModel(Application application) {
		super(application);


		// Throws ClassCastException unless the application is a ShyeApplication.
		ShyeApplication app = (ShyeApplication) application;
	}
}
