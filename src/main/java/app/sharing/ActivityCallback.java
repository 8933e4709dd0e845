package app.sharing;

/**
 * Declares no members. BaseActivity keeps one field of this type per lifecycle step; any use is
 * by type alone.
 */
public interface ActivityCallback {
}
