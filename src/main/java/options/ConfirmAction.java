package options;

import android.view.View;

/**
 * Handed to DialogButtonListener kind 2: once the user confirms, the owner's action button is
 * disabled and greyed so the action cannot be started twice.
 */
public final class ConfirmAction {
    public final Owner owner;

    public ConfirmAction(Owner owner) {
        this.owner = owner;
    }

    // The screen that asked for the confirmation; only its action button is touched.
    public static final class Owner {
        public final View actionButton;

        public Owner(View actionButton) {
            this.actionButton = actionButton;
        }
    }
}
