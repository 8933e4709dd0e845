package dialog;

import android.content.Context;
import android.content.res.Resources;

import access.AccessChecks;

import analytics.SignUpConfirmHandler;

import app.api.VerifyEmailTask;
import app.onboarding3.RegisterPageListener;
import app.screens.RegisterFragment;

import fi.seehowyoueat.coach.R;

/**
 * The registration page's submit step, shared by the welcome activities.
 */
public final class DialogHelper {

    /**
     * When registration is required, a missing field only shows the e-mail alert. Otherwise a
     * registration without an e-mail is stored at once, and an e-mail is first checked with the
     * server; SignUpConfirmHandler stores the registration (name, e-mail, code) and notifies the
     * listener once it is accepted. host is the older register screen when it is the caller, null
     * from the welcome activities.
     */
    public static void register(boolean emailMissing, boolean nameMissing, String name, String email, String code,
                                Context context, RegisterPageListener listener, RegisterFragment host) {
        if (AccessChecks.isRegistrationRequired(context) && (emailMissing || nameMissing)) {
            Resources res = context.getResources();
            app.ui4.DialogHelper.showAlertDialog(context, res.getString(R.string.intro_alert_title), res.getString(R.string.intro_alert_mail));
            return;
        }
        SignUpConfirmHandler handler = new SignUpConfirmHandler(context, listener, code, name, email, host);
        if (emailMissing) {
            handler.onCheckedChanged(true);
            return;
        }
        new VerifyEmailTask(context, handler, email).execute();
    }
}
