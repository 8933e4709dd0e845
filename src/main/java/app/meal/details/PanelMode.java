/*
 * Three modes; their ordinals 0, 1 and 2 follow declaration order.
 */
package app.meal.details;

public enum PanelMode {
    RATE,
    MEASURE,
    MONITOR
}
