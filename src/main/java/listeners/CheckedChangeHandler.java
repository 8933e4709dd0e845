package listeners;

import android.widget.CompoundButton;

import access.AccessChecks;
import analytics.AnalyticsEvents;
import app.screens.RegisterFragment;

/**
 * Checkbox listener of the older registration form, logging the same sign-up page events as the
 * onboarding page's analytics.CheckedChangeHandler: mode 0 the e-mail letter checkbox (checked or
 * unchecked), any other mode the terms checkbox (always "checked").
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final RegisterFragment form;

    public CheckedChangeHandler(int mode, RegisterFragment form) {
        this.mode = mode;
        this.form = form;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        com.google.android.gms.common.f_2 settings = com.google.android.gms.common.f_2.b(button.getContext());
        switch (mode) {
            case 0:
                AnalyticsEvents.logOnboardingEvent(isChecked ? "checked" : "unchecked", "subscribe_to_email_checkbox",
                        settings.n(), "ob_page_7", "ob_sign_up_page", settings.o(), null,
                        AccessChecks.isPremium(button.getContext()), null, null);
                break;
            default:
                AnalyticsEvents.logOnboardingEvent("checked", "terms_and_conditions_checkbox",
                        settings.n(), "ob_page_7", "ob_sign_up_page", settings.o(), null,
                        AccessChecks.isPremium(button.getContext()), null, null);
        }
    }
}
