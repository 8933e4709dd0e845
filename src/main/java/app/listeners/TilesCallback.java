package app.listeners;

/**
 * Type of DayTilesFragment.tilesCallback; no member of it is called.
 */
public interface TilesCallback {
}
