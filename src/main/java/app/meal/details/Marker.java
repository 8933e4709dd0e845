/*
 * Empty interface; implementing it requires no methods.
 */
package app.meal.details;

public interface Marker {
}
