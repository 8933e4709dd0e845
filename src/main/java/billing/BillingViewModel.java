package billing;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.f0_2;

import fi.telretix.shye.ShyeApplication;

public final class BillingViewModel extends AndroidViewModel {
	public f0_2 subsState;
	public f0_2 inAppState;
	public final d0_2 events = new d0_2(1);

	public BillingViewModel(Application application) {
		super(application);


		ShyeApplication app = (ShyeApplication) application;
	}
}
