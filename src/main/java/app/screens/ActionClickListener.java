/*
 * Handles clicks on a GoalOnboardingFragment, choosing what to do from the variant fixed at
 * construction. Variant 0 posts a ScheduledRunnable built with this listener to the application's
 * main handler rather than acting inline. Variant 1 adds an empty benefit field. Every other value
 * runs a HideVisitor step that may first need the notification permission.
 */
package app.screens;

import android.os.Build;
import android.view.View;

import common.HideVisitor;
import fi.telretix.shye.ShyeApplication;
import handlers.ScheduledRunnable;
import androidx.core.content.ContextCompat;

final public class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, or any other value for the permission-gated step.
     */
    public final int variant;
    public final GoalOnboardingFragment fragment;

    public ActionClickListener(GoalOnboardingFragment goalOnboardingFragment, int variant) {
        super();
        this.variant = variant;
        fragment = goalOnboardingFragment;
    }

    @Override
    public final void onClick(View ignoreViewParam) {
        int i = variant;
        GoalOnboardingFragment goalOnboardingFragment = fragment;
        switch (i) {
            case 0: {
                ShyeApplication.from(goalOnboardingFragment.getActivity()).mainHandler.post(new ScheduledRunnable(14, this));
                return;
            }
            case 1: {
                goalOnboardingFragment.addBenefitField(null);
                return;
            }
            default: {
                HideVisitor postPingListen = new HideVisitor(this);

                // From API 33 on, posting notifications needs a runtime permission. A nonzero
                // check result stores the helper on the fragment and then requests the permission;
                // with the permission granted the step runs at once.
                if (Build.VERSION.SDK_INT >= 33) {
                    int check = ContextCompat.checkSelfPermission(ShyeApplication.instance,
                            "android.permission.POST_NOTIFICATIONS");
                    boolean noPermission = false;
                    // checkSelfPermission returns 0 when the permission is granted, so any other
                    // result means it is still missing.
                    if (check != 0) noPermission = true;
                    if (noPermission) {
                        // The helper is stored on the fragment before the launcher starts, so it
                        // is already in place when the request is made.
                        goalOnboardingFragment.m_registrationHelper = postPingListen;
                        goalOnboardingFragment.m_importFileLauncher.launch(
                                "android.permission.POST_NOTIFICATIONS"
                        );
                    } else {
                        postPingListen.visit();
                    }
                } else {
                    // Permission not required before Android 13
                    postPingListen.visit();
                }
                return;
            }
        }
    }
}
