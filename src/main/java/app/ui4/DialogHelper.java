package app.ui4;

import android.app.AlertDialog;
import android.content.Context;

import app.api.SubscribeEmailTask;
import app.onboarding3.RegisterPageListener;
import app.screens.RegisterFragment;

import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import json.RegistrationJson;

/**
 * Dialog and storage steps of the registration (SignUpConfirmHandler).
 */
public final class DialogHelper {

    /**
     * An alert with the title, the message and an OK button that closes it.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }

    /**
     * Stores the registration: the e-mail and first name in the profile settings (read back by
     * PurchaseActivity.sendRegistrationData), the coach or code as the stored coach (the coach
     * attribute of later list subscriptions), and registration.done. A given e-mail is then
     * subscribed to the registration list (phase 1) with the name and coach; onboardingTracking is
     * handed to the subscription, which logs its outcome as an onboarding event when it is set.
     * The host and listener are left to the caller, which notifies them after this.
     */
    public static void saveRegistrationData(Context context, RegisterFragment host, RegisterPageListener listener,
                                            String email, String name, String code, boolean onboardingTracking) {
        com.google.android.gms.common.f_2 settings = com.google.android.gms.common.f_2.b(context);
        settings.w("registration.email", email);
        settings.w("registration.fist.name", name);
        ShyeApplication.instance.getSharedPreferences("storedUserInfo", Context.MODE_PRIVATE)
                .edit()
                .putString("storedCoach", code)
                .apply();
        settings.p("registration.done", true);
        if (!email.isEmpty()) {
            new SubscribeEmailTask(email, RegistrationJson.buildPhases(1), RegistrationJson.buildUser(name, code), onboardingTracking).execute();
        }
    }
}
