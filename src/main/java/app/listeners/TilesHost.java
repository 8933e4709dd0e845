package app.listeners;

/**
 * Type of DayTilesFragment.tilesHost; no member of it is called.
 */
public interface TilesHost {
}
