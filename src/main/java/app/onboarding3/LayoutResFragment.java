/*
 * Fragment whose whole view is a single layout resource named in its arguments. onCreate reads and
 * checks the id, onCreateView inflates it, and the remaining lifecycle overrides only call super.
 */
package app.onboarding3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// Inflates the layout given by the required "layoutResId" argument.
public class LayoutResFragment extends OnboardingBaseFragment {
  public static final int defaultFlag = 0;
  public int layoutResId = -1;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = this.getArguments();

    // A null or empty Bundle throws. A missing key or an id of 0 or less also throws, because the
    // -1 fallback fails the check.
    if (args != null && !args.isEmpty()) {
      layoutResId = args.getInt("layoutResId", -1);
      if (layoutResId <= 0) {
        throw new IllegalStateException("Fragment missing required argument: layoutResId");
      }
    } else {
      throw new IllegalStateException("Fragment has required arguments!");
    }

  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Without a container no view is returned.
    if (container == null) {
      return null;
    }
    // defaultFlag is 0, so attachToRoot is false: the container supplies the layout parameters and
    // the view is not added to it here.
    View view = inflater.inflate(layoutResId, container, defaultFlag != 0);

    return view;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }
}
