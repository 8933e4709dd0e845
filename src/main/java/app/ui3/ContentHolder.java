package app.ui3;

/**
 * The activity that holds the main content (MainActivity). Declares no members; holders of the
 * reference cast it back to MainActivity.
 */
public interface ContentHolder {
}
