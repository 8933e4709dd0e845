/*
 * Base for onboarding pages: attaching fails unless the context implements OnNextListener.
 * onAttach is final, so subclasses keep this check.
 */
package app.onboarding3;

import android.content.Context;

import app.screens.BaseFragment;

public abstract class OnboardingFragment extends BaseFragment {

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    if(!(context instanceof OnNextListener)) {
      throw new RuntimeException(context + " must implement OnNextClickedListener");
    }
    OnNextListener listener = (OnNextListener)context;
  }
}
