package support;

import analytics.Listener;

import coach.settings.SettingsTimeFragment;

import fi.telretix.shye.utils.CustomEditText;

/**
 * Back pressed while a custom reminder's label is being typed (kind 24): the field gives up focus,
 * so its LabelFocusListener saves the label as if the user had left the field.
 */
public final class CustomEditCallback implements Listener {
    public final SettingsTimeFragment owner;
    public final CustomEditText labelEdit;
    public final int kind;

    public CustomEditCallback(SettingsTimeFragment owner, CustomEditText labelEdit, int kind) {
        this.owner = owner;
        this.labelEdit = labelEdit;
        this.kind = kind;
    }

    @Override
    public final void onComplete() {
        labelEdit.clearFocus();
    }
}
