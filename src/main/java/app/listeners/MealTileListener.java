package app.listeners;

/**
 * Marks the fragment that shows the meal tiles of one day (DayTilesFragment).
 */
public interface MealTileListener {
}
