package app.pie.item;

/**
 * Listener type of PieSectorView's value; the sector view keeps no listener.
 */
public interface ValueChangeListener {
}
