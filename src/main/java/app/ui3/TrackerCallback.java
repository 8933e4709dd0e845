package app.ui3;

/**
 * Listener of the water tracker rows (WaterAdapter.listener); WaterTouchListener and
 * WaterTrackerViewHolder cast it back to the DayTilesFragment that owns the rows.
 */
public interface TrackerCallback {
}
