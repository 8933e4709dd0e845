package app.host;

/**
 * Declares no members. BaseActivity is marked with it, and any use is by type alone.
 */
public interface ActivityCallbacks {
}
