/*
 * Pairs a tag and a fragment class with an initially empty argument Bundle and a fragment
 * reference that callers set.
 */
package app.share;

import android.os.Bundle;

public final class FragmentEntry {
  public final String tag;
  public androidx.fragment.app.Fragment fragment;
  public final Class fragmentClass;
  public final Bundle arguments;

  public FragmentEntry(final String tag, final Class fragmentClass) {
    this.tag = tag;
    this.fragmentClass = fragmentClass;
    this.arguments = new Bundle();
  }
}
