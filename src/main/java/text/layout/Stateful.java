/*
 * Contract for reading, updating and resetting an int-array state.
 */
package text.layout;

public interface Stateful {
    int[] getState();
    boolean onStateChange(int[] state);
    void reset();
}
