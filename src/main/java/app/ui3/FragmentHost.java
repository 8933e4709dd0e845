package app.ui3;

/**
 * Marks an activity that hosts the tips tab. TipsFragment checks for it when it is attached; it
 * asks nothing of the host.
 */
public interface FragmentHost {
}
