package app.jobs;

import android.content.Intent;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;

/**
 * Kind 5: the server reports the signed-in account as a plain "user" again, so its membership has
 * ended. The stored role is dropped, and MainActivity is brought up with
 * show_subscription_ended_dialog to tell the user.
 */
public final class RoleChangeRunnable implements Runnable {
    public final int kind;

    public RoleChangeRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                ShyeApplication app = ShyeApplication.instance;
                app.getSharedPreferences("ProAccessPreference", 0).edit().remove("Role").commit();
                Intent intent = new Intent(app, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("show_subscription_ended_dialog", true);
                app.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
