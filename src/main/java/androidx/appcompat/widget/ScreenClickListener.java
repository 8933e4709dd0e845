package androidx.appcompat.widget;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.android.gms.common.f_2;

import analytics.ShareUtils;
import analytics.ViewUtils;
import app.camera.MultiCallbackDelegate;
import app.coach.DayTilesFragment;
import app.meal.details.MealDetailsFragment;
import app.meal.details.MeasureFragment;
import app.meal.details.NutritionFragment;
import app.onboarding3.RegisterPageListener;
import app.screens.RegisterFragment;
import app.screens.GoalOnboardingFragment;
import app.share.TutorialManager;
import fi.seehowyoueat.coach.R;

/**
 * Click listener of several screens (an app class that only sits in this package). kind picks the
 * behaviour and screen is the screen: 3 ContactFragment continue, 4 GoalOnboardingFragment benefit
 * removal, 5 MealDetailsFragment photo sharing, 6 MeasureFragment tip, 7 NutritionFragment tip and
 * 9 DayTilesFragment first tutorial bubble. view is the view the click concerns. The two-argument
 * form (kind 0) is the register submit button: of the onboarding page when view, its
 * RegisterPageListener, is set, of the register form screen otherwise.
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final int kind;
    public final Object view;
    public final Object screen;

    public ScreenClickListener(Object screen, int kind, Object view) {
        this.kind = kind;
        this.screen = screen;
        this.view = view;
    }

    public ScreenClickListener(RegisterPageListener listener, RegisterFragment form) {
        this.kind = 0;
        this.view = listener;
        this.screen = form;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                if (view != null) {
                    String name = views.RegisterViews.nameInput.getText().toString().trim();
                    String email = views.RegisterViews.emailInput.getText().toString().trim();
                    String code = views.RegisterViews.extraInput.getText().toString().trim();
                    ((RegisterPageListener) view).onRegisterSubmit(email.isEmpty(), name.isEmpty(), name, email, code);
                } else {
                    RegisterFragment form = (RegisterFragment) screen;
                    String name = register.RegisterViews.firstNameField.getText().toString().trim();
                    String email = register.RegisterViews.emailField.getText().toString().trim();
                    dialog.DialogHelper.register(email.isEmpty(), name.isEmpty(), name, email, "", form.requireContext(), null, form);
                }
                return;
            }
            case 3: {
                // Continue on the contact page: the terms box decides between subscribing and the
                // intro alert, both handled by the checked-change delegate.
                View page = (View) view;
                CheckBox terms = (CheckBox) page.findViewById(R.id.mTermsOfferAcceptedCheck);
                new MultiCallbackDelegate(this, 3, page).onCheckedChanged(terms.isChecked());
                return;
            }
            case 4: {
                GoalOnboardingFragment fragment = (GoalOnboardingFragment) screen;
                fragment.m_benefitsContainer.removeView((View) view);
                fragment.m_benefitsChanged = true;
                fragment.m_addBenefitButton.setVisibility(View.VISIBLE);
                fragment.saveGoalChanges();
                return;
            }
            case 5: {
                MealDetailsFragment fragment = (MealDetailsFragment) screen;
                if (fragment.meal == null || !fragment.meal.hasImage()) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(fragment.requireContext().getFileStreamPath(fragment.meal.image).getPath());
                if (bitmap != null) {
                    ShareUtils.showShareDialog(fragment.requireActivity(), bitmap);
                }
                return;
            }
            case 6: {
                MeasureFragment fragment = (MeasureFragment) screen;
                new AlertDialog.Builder(fragment.getActivity())
                        .setMessage(R.string.measure_tip_message)
                        .setPositiveButton(R.string.button_ok, null)
                        .setCancelable(true)
                        .show();
                // Read once, the tip button stops being highlighted.
                ViewUtils.setButtonBackgroundKeepPadding((Button) view, R.drawable.rect_rounded_shyegreen);
                f_2.b(fragment.getActivity()).p("meal_measure_tip_read", true);
                return;
            }
            case 7: {
                NutritionFragment fragment = (NutritionFragment) screen;
                if (TutorialManager.isTutorialShown((View) view)) {
                    fragment.preferences.p("tutorial.done.meal_tip", true);
                    TutorialManager.removeTutorials((View) view);
                }
                int category = fragment.meal.category.ordinal();
                new AlertDialog.Builder(fragment.getActivity())
                        .setMessage(fragment.getResources().getStringArray(R.array.array_nutrition_tip_text)[category])
                        .setPositiveButton(R.string.button_ok, null)
                        .setCancelable(true)
                        .show();
                ViewUtils.setButtonBackgroundKeepPadding((Button) view, R.drawable.rect_rounded_shyegreen);
                fragment.preferences.p(String.format("meal_tip_read_mt%d", category), true);
                return;
            }
            default: {
                // The first tutorial bubble goes away for good once tapped.
                DayTilesFragment fragment = (DayTilesFragment) screen;
                ((View) view).setVisibility(View.GONE);
                f_2.b(fragment.requireContext()).p("tutorial.done.bubble01", true);
            }
        }
    }
}
