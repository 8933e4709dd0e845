/*
 * Pairs a fragment class with the Bundle of arguments it is created with; both fields are final.
 */
package app.onboarding3;

import android.os.Bundle;

public final class FragmentDestination {
  public final Class fragmentClass;
  public final Bundle arguments;

  public FragmentDestination(Class fragmentClass, Bundle arguments) {
    this.fragmentClass = fragmentClass;
    this.arguments = arguments;
  }
}
