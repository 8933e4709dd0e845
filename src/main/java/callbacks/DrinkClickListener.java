package callbacks;

import androidx.activity.result.ActivityResultCallback;

import app.screens.DrinkPickerDialogFragment;
import app.ui.tracker.DrinkViewHolder;

import meal.DrinkEntry;

/**
 * Callback with a kind. Kind 2: a row of the drink picker was tapped: the picker's listener gets
 * that row's drink and the picker closes. Kind 3: the answer to GoalOnboardingFragment's
 * notification permission request: granted or not, the step its next button left waiting runs.
 */
public final class DrinkClickListener implements app.drinks.DrinkClickListener, ActivityResultCallback {
    public final int kind;
    public final Object target;

    public DrinkClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDrinkSelected(DrinkViewHolder holder) {
        DrinkPickerDialogFragment picker = (DrinkPickerDialogFragment) this.target;
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        DrinkEntry drink = (DrinkEntry) holder.adapter.items.get(position);
        if (picker.drinkPickListener != null) {
            picker.drinkPickListener.onDrinkPicked(drink);
        }
        picker.dismiss();
    }

    @Override
    public final void onActivityResult(Object result) {
        app.screens.GoalOnboardingFragment goal = (app.screens.GoalOnboardingFragment) this.target;
        if (goal.m_registrationHelper != null) {
            goal.m_registrationHelper.visit();
        }
    }
}
