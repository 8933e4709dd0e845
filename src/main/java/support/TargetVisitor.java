package support;

import analytics.Listener;

import coach.settings.SettingsTimeFragment;

import fi.telretix.shye.utils.CustomEditText;

/**
 * Back pressed while a meal line's label is being typed: the field gives up focus, so its
 * LabelFocusListener writes the label to the meal's text key.
 */
public final class TargetVisitor implements Listener {
    public final SettingsTimeFragment owner;
    public final CustomEditText labelEdit;

    public TargetVisitor(SettingsTimeFragment owner, CustomEditText labelEdit) {
        this.owner = owner;
        this.labelEdit = labelEdit;
    }

    @Override
    public final void onComplete() {
        labelEdit.clearFocus();
    }
}
