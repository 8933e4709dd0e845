/*
 * Holds a single integer constant, DEFAULT_ID, fixed at zero.
 */
package analytics;

public abstract class Defaults {

    public static final int DEFAULT_ID = 0;
}
