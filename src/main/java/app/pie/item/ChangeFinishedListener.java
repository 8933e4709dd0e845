package app.pie.item;

/**
 * Set on a PieView through setOnChangeFinishedListener; the view reaches its fragment through the
 * implementing class once a drag has changed the values.
 */
public interface ChangeFinishedListener {
}
