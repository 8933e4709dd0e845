/*
 * Immutable holder for a single enabled flag, set at construction.
 */
package analytics;

public final class ToggleState {

    public final boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
