/*
 * Plain BaseFragment subclass for onboarding pages, without the OnNextListener check.
 */
package app.onboarding3;

import app.screens.BaseFragment;

public class OnboardingBaseFragment extends BaseFragment {
  public OnboardingBaseFragment() {
  }
}
