/*
 * Click handler for OneHourOfferFragment: kind 0 logs the close press and queues DispatchRunnable
 * code 24 on the application's mainHandler, and any other kind handles the buy button.
 */
package app.offer;

import android.view.View;
import android.widget.Toast;

import app.functions.DispatchRunnable;
import app.sharing.PurchaseActivity;
import tracking.Analytics;

import analytics.ActionTask;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;


public final class OneHourOfferClickListener implements View.OnClickListener {
    public final int kind;
    public final OneHourOfferFragment fragment;

    public OneHourOfferClickListener(OneHourOfferFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        OneHourOfferFragment owner = this.fragment;
        switch (this.kind) {
            case 0:
                int closeAction = OneHourOfferFragment.CLOSE_ACTION;
                owner.trackEvent(2, "close_button", (String) null);
                ShyeApplication.from(owner.requireActivity()).mainHandler.post(new DispatchRunnable(24, owner));
                break;
            default:


                // The purchase starts only while the offer is active. Either way, the screen is
                // popped, the buy is logged, and an ActionTask with type 10 and the hours left
                // runs on the container's executor.
                if (owner.offerActive) {

                    PurchaseActivity purchaseActivity = (MainActivity) owner.getActivity();

                    try {
                        owner.trackEvent(2, "buy_month_button", owner.getString(R.string.iab_new_shye_monthly_1hour_id));
                        owner.trackEvent(3, "buy_month_button", owner.getString(R.string.iab_new_shye_monthly_1hour_id));

                        purchaseActivity.startSubscriptionPurchase(owner.getString(R.string.iab_new_shye_monthly_1hour_id));

                    } catch (Exception e) {
                        // Failures from tracking or from starting the purchase show the Play error
                        // toast instead of propagating.
                        Toast.makeText(owner.getContext(), owner.getString(R.string.googlePlayError), Toast.LENGTH_LONG).show();
                    }
                }
                owner.requireActivity().onBackPressed();

                Analytics.logEvent("One hour offer buy");
                int actionType = 10;
                // formatCountdown separates its fields with " : ", so split[0] keeps a trailing
                // space: "00 : 42 : 10" gives "00 ".
                String[] split = owner.formatCountdown().split(":");
                String hours = split[0];
                ShyeApplication.getContainer().executor.execute(new ActionTask(hours, actionType));
        }
    }
}
