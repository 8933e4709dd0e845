package ui;

/**
 * Type of ViewPagerEx's swipe listener, which ViewPagerEx does not keep; no member of it is called.
 */
public interface SwipeListener {
}
