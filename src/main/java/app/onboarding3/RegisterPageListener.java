/*
 * Callbacks the register page's activity implements to skip sign-up or submit its details.
 */
package app.onboarding3;

public interface RegisterPageListener {
  public void onRegisterSkip();

  public void onRegisterSubmit(boolean emailMissing, boolean nameMissing, String name, String email, String invite_code);
}
