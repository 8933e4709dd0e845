package app.core2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.offer.NormalPaywallFragment;

/**
 * "See other options" on the standard paywall: logs the press, hides the link row and shows the
 * monthly button with its price text.
 */
public final class OtherOptionsClickListener implements View.OnClickListener {
    public final NormalPaywallFragment fragment;
    public final LinearLayout layout;
    public final Button monthlyButton;
    public final TextView monthlyText;

    public OtherOptionsClickListener(NormalPaywallFragment fragment, LinearLayout layout, Button monthlyButton, TextView monthlyText) {
        this.fragment = fragment;
        this.layout = layout;
        this.monthlyButton = monthlyButton;
        this.monthlyText = monthlyText;
    }

    @Override
    public final void onClick(View v) {
        fragment.trackEvent(2, "see_other_options_button", (String) null);
        layout.setVisibility(View.GONE);
        monthlyButton.setVisibility(View.VISIBLE);
        monthlyText.setVisibility(View.VISIBLE);
    }
}
