package app.sharing;

/**
 * Listener the application calls back once its timer for the listener has run out.
 */
public interface SaveResultListener {
    void onSaveResult(boolean saved);
}
