/*
 * Click handler for the three NormalPaywallFragment buttons, chosen by kind: 0 closes the screen,
 * 1 buys yearly and any other value buys monthly.
 */
package app.offer;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import app.tasks.PostedAction;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;

import java.util.Objects;

public final class NormalPaywallClickListener implements View.OnClickListener {
    public final int kind;
    public final NormalPaywallFragment fragment;

    public NormalPaywallClickListener(NormalPaywallFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity appContext;
        NormalPaywallFragment owner;

        switch (this.kind) {
            case 0:
                owner = this.fragment;
                int dismissAction = NormalPaywallFragment.DISMISS_ACTION;
                // The close is queued on the application's mainHandler as PostedAction code 18
                // instead of being done inside the click.
                ShyeApplication.from(owner.getActivity()).mainHandler.post(new PostedAction(18, owner));
                break;
            case 1:
                owner = this.fragment;
                // startPurchase catches its own failures, so the screen is popped with
                // onBackPressed whether or not the purchase flow started. A detached fragment
                // throws at requireNonNull before that.
                NormalPaywallFragment.startPurchase(owner, 1);

                appContext = owner.getActivity();
                Objects.requireNonNull(appContext);

                ((MainActivity) appContext).onBackPressed();
                break;
            default:
                owner = this.fragment;
                NormalPaywallFragment.startPurchase(owner, 2);

                appContext = owner.getActivity();
                Objects.requireNonNull(appContext);

                ((MainActivity) appContext).onBackPressed();
        }

    }
}
