/*
 * Flags a GoalOnboardingFragment as edited whenever its watched text changes: variant 0 sets the
 * goal-changed flag, and any other variant sets the benefits-changed flag. The flags are only set
 * to true here, never cleared.
 */
package app.screens;

import android.text.Editable;

import text.layout.TextWatcherAdapter;

public final class EditChangeWatcher extends TextWatcherAdapter {
    public final int variant;
    public final GoalOnboardingFragment fragment;

    public EditChangeWatcher(GoalOnboardingFragment goalOnboardingFragment, int variant) {
        super(1);
        this.variant = variant;
        fragment = goalOnboardingFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = variant;
        GoalOnboardingFragment goalOnboardingFragment = fragment;
        switch (i) {
            case 0: {
                goalOnboardingFragment.m_goalChanged = true;
                return;
            }
            default: {
                goalOnboardingFragment.m_benefitsChanged = true;
                return;
            }
        }
    }
}
