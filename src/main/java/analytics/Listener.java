/*
 * Callback interface with one method, onComplete, which takes no arguments and returns nothing.
 */
package analytics;

public interface Listener {
    void onComplete();
}
