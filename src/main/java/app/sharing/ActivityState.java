package app.sharing;

/**
 * Declares no members. BaseActivity keeps a field of this type; any use is by type alone.
 */
public interface ActivityState {
}
