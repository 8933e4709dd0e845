/*
 * Writes one SKU price string into the billing shared-preferences file, with the index fixed at
 * construction choosing the key; BillingLifecycle maps four SKUs to indices 0 to 3 and calls
 * accept when their details arrive.
 */
package billing;

import android.content.Context;

import fi.seehowyoueat.coach.R;

import androidx.core.util.Consumer;

public final class PriceSaver implements Consumer {
	public final BillingLifecycle billing;
	public final int index;

	public PriceSaver(BillingLifecycle billing, int index) {
		this.index = index;
		this.billing = billing;
	}

	@Override
	public final void accept(Object value) {
		// The value must be a String, or this cast throws ClassCastException.
		String p = (String) value;
		switch (index) {
			case 0: {
				Context app = billing.app;
				// Mode 0 opens a private file and apply writes in the background; a later price
				// for the same key overwrites this one.
				app.getSharedPreferences(app.getString(R.string.preferences_iab_file_key), 0)
				   .edit()
				   .putString(app.getString(R.string.preferences_coach_offer_one_month_price), p).apply();
				break;
			}
			case 1: {
				Context app = billing.app;
				app.getSharedPreferences(app.getString(R.string.preferences_iab_file_key), 0)
				   .edit()
				   .putString(app.getString(R.string.preferences_coach_offer_one_month_new_price), p).apply();
				break;
			}
			case 2: {
				Context app = billing.app;
				app.getSharedPreferences(app.getString(R.string.preferences_iab_file_key), 0)
				   .edit()
				   .putString(app.getString(R.string.preferences_coach_offer_one_month_old_price), p).apply();
				break;
			}
			// Any index other than 0, 1 or 2 writes the book price key.
			default: {
				Context app = billing.app;
				app.getSharedPreferences(app.getString(R.string.preferences_iab_file_key), 0)
				   .edit()
				   .putString(app.getString(R.string.preferences_book_price), p).apply();
				break;
			}
		}
	}
}
