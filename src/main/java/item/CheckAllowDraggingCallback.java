package item;

/**
 * Callback of ViewPagerEx that decides whether dragging is allowed; ViewPagerEx casts it back to
 * app.meal.details.TaggedWrapper to read it.
 */
public interface CheckAllowDraggingCallback {
}
