package app.sharing;

import android.app.AlertDialog;

import androidx.appcompat.app.ActionBar;

import fi.seehowyoueat.coach.R;

/**
 * Base of MainActivity. The screens opened over the tabs (fragmentStack, showFragment), the
 * profile settings and the purchase flow come from PurchaseActivity; this adds the action bar
 * reset and the subscription-ended notice.
 */
public abstract class MainBaseActivity extends PurchaseActivity {

    /**
     * Brings the custom action bar back to its plain state: shown, with the title padding cleared.
     */
    public final void updateActionBar() {
        clearTitlePadding();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Tells the user that the subscription has ended. The dialog only informs; OK closes it.
     */
    public final void showSubscriptionEndedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.subscription_ended_title)
                .setMessage(R.string.subscription_ended_message)
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }
}
