package app.share;

import fi.seehowyoueat.coach.R;

import java.util.HashMap;

import app.sharing.BaseActivity;

import support.TransactionRecord;

public final class DrawerFragmentController {
  
  public final BaseActivity host;

  public final androidx.fragment.app.d_2 fragmentManager;

  public final int containerId;

  public final HashMap entries;

  public FragmentEntry currentEntry;

  public DrawerFragmentController(final BaseActivity baseActivity) {
    this.host = baseActivity;
    androidx.fragment.app.d_2 manager = this.host.j();
    
    this.fragmentManager = manager;
    this.containerId = R.id.meal_details_drawer_fragment_container;
    this.entries = new HashMap();
  }

  /**
   * Removes any fragment already under this tag, committing with allowStateLoss true. It then
   * records a fresh entry with no fragment, replacing any earlier entry with the same tag. Nothing
   * is added to containerId here.
   */
  public final void showFragment(final Class clazz, final String tag) {
    FragmentEntry entry = new FragmentEntry(tag, clazz);
    androidx.fragment.app.d_2 manager = this.fragmentManager;
    androidx.fragment.app.b_2 existing = manager.F(entry.tag);
    entry.fragment = existing;
    if (existing != null) {
      boolean allowStateLoss = true;
      TransactionRecord fragmentTransaction = new TransactionRecord(manager);
      fragmentTransaction.remove(entry.fragment);
      fragmentTransaction.commit(allowStateLoss);
    }

    entry.fragment = null;
    this.entries.put(entry.tag, entry);
  }
}
