package app.pie.item;

/**
 * Marker for the small value holders of this package (see Triple).
 */
public interface Tuple {
}
