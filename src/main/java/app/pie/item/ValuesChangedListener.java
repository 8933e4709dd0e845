package app.pie.item;

/**
 * Set on a PieView through setOnValuesChangedListener; the view reaches its fragment through the
 * implementing class when the sector values are committed.
 */
public interface ValuesChangedListener {
}
