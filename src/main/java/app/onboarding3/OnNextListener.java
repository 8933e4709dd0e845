/*
 * Callback that the context of any OnboardingFragment must implement in order to attach.
 */
package app.onboarding3;

public interface OnNextListener {
  void onNextClicked();
}
