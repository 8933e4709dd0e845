/*
 * Tracks entries, keyed by tag, for fragments shown in the meal details drawer container of a host
 * activity.
 */
package app.share;

import fi.seehowyoueat.coach.R;

import java.util.HashMap;

import app.sharing.BaseActivity;

import androidx.fragment.app.FragmentTransaction;

public final class DrawerFragmentController {
  
  public final BaseActivity host;

  public final androidx.fragment.app.FragmentManager fragmentManager;

  public final int containerId;

  public final HashMap entries;

  public FragmentEntry currentEntry;

  public DrawerFragmentController(final BaseActivity baseActivity) {
    this.host = baseActivity;
    androidx.fragment.app.FragmentManager manager = this.host.getSupportFragmentManager();
    
    this.fragmentManager = manager;
    this.containerId = R.id.meal_details_drawer_fragment_container;
    this.entries = new HashMap();
  }

  /**
   * Any fragment already attached under the tag is removed, committing with state loss allowed so
   * the commit does not throw after the activity has saved its state. The new entry is stored with
   * no fragment and replaces any earlier entry for that tag.
   */
  public final void showFragment(final Class clazz, final String tag) {
    FragmentEntry entry = new FragmentEntry(tag, clazz);
    androidx.fragment.app.FragmentManager manager = this.fragmentManager;
    androidx.fragment.app.Fragment existing = manager.findFragmentByTag(entry.tag);
    entry.fragment = existing;
    if (existing != null) {
      boolean allowStateLoss = true;
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      fragmentTransaction.remove(entry.fragment);
      fragmentTransaction.commitAllowingStateLoss();
    }

    entry.fragment = null;
    this.entries.put(entry.tag, entry);
  }
}
