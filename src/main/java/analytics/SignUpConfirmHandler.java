/*
 * Final sign-up step once the email check has run: onCheckedChanged receives whether the email is
 * valid. An invalid email shows an alert and stops. A code starting with # must be redeemed
 * through CoachCodes, or an alert stops the flow. Otherwise the registration data is saved, the
 * page listener is told to skip ahead, and the host fragment's activity goes back.
 */
package analytics;

import android.content.Context;
import android.content.res.Resources;

import app.onboarding3.CoachCodes;
import app.onboarding3.RegisterPageListener;
import app.screens.RegisterFragment;
import app.ui3.OnCheckedChangeListener;
import app.ui4.DialogHelper;
import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;

public final class SignUpConfirmHandler implements OnCheckedChangeListener {

    public final Context context;
    public final RegisterPageListener listener;
    public final String code;
    public final String input;
    public final String email;
    public final RegisterFragment host;

    public SignUpConfirmHandler(final Context context, final RegisterPageListener listener, String code, final String input, final String email, final RegisterFragment host) {
        this.context = context;
        this.listener = listener;
        this.code = code;
        this.input = input;
        this.email = email;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(final boolean isValid) {
        final String resource1;
        final String resource2;
        if (!isValid) {
            // Show dialog
            final Resources res = context.getResources();
            resource1 = res.getString(R.string.intro_alert_title);
            resource2 = res.getString(R.string.intro_alert_mail);

            DialogHelper.showAlertDialog(context, resource1, resource2);
            return;
        }

        // The code check runs only with a listener and a code of at least two characters starting
        // with #; short-circuiting means redeemCode is called only then, so "#AB" is redeemed
        // while "#" alone, or any code without #, is saved as typed. code must be non-null
        // whenever listener is.
        if (listener != null && code.length() >= 2 && code.substring(0, 1).contains("#") && !CoachCodes.redeemCode(code)) {
            final Resources res = context.getResources();
            resource1 = res.getString(R.string.premium_code_alert2);
            resource2 = "";

            DialogHelper.showAlertDialog(context, resource1, resource2);
            return;
        }
        // input must be non-null; it is trimmed before saving, and the final true is passed on to
        // saveRegistrationData.
        DialogHelper.saveRegistrationData(context, host, listener, email, input.toString().trim(), code, true);

        if (listener != null) {
            listener.onRegisterSkip();
        }

        // The host's activity must be a MainActivity or the cast throws; the back press runs only
        // after the data is saved and the listener notified.
        if (host != null) {
            ((MainActivity) host.getActivity()).onBackPressed();
        }
    }

}
