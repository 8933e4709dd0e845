/*
 * Checkbox listener on the sign-up page that logs an onboarding analytics event when a box changes
 * state. The mode given at construction picks the event: mode 0 reports the email-subscription
 * checkbox as checked or unchecked from the new state, and any other mode reports the terms
 * checkbox. Both events carry the ob_page_7 and ob_sign_up_page labels and the premium flag from
 * AccessChecks, read from the context of a view.
 */
package analytics;

import android.view.View;
import android.widget.CompoundButton;

import access.AccessChecks;
import app.onboarding3.RegisterFragment;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

    public final RegisterFragment host;
    public final Object contextObject;
    public final int mode;

    public CheckedChangeHandler(RegisterFragment host, Object contextObject, int mode) {
        this.mode = mode;
        this.host = host;
        this.contextObject = contextObject;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {

        switch (mode) {
            case 0:
                // In mode 0 the host fragment is used only for this null test, so a listener built
                // with a null host logs nothing.
                if (host != null) {
                    AnalyticsEvents.logOnboardingEvent(
                      isChecked ? "checked" : "unchecked",
                      "subscribe_to_email_checkbox",
                      com.google.android.gms.common.f_2.b(button.getContext()).n(),
                      "ob_page_7",
                      "ob_sign_up_page",
                      com.google.android.gms.common.f_2.b(button.getContext()).o(),
                      null,
                      AccessChecks.isPremium(button.getContext()),
                      null,
                      null);
                }
                break;

            default:
                // Other modes need contextObject to be a View, or this cast throws
                // ClassCastException; its context feeds the event, and the event name is fixed as
                // checked because isChecked is not read on this path.
                final View anchor = (View) contextObject;
                AnalyticsEvents.logOnboardingEvent(
                      "checked",
                      "terms_and_conditions_checkbox",
                      com.google.android.gms.common.f_2.b(anchor.getContext()).n(),
                      "ob_page_7",
                      "ob_sign_up_page",
                      com.google.android.gms.common.f_2.b(anchor.getContext()).o(),
                      null,
                      AccessChecks.isPremium(anchor.getContext()),
                      null,
                      null);
        }
    }

}
