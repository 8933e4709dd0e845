package app.ui.tracker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.coach.DayTilesFragment;
import app.ui3.TrackerCallback;

import fi.seehowyoueat.coach.R;

import java.util.ArrayList;

import reminder.Counter;

/**
 * Rows of six water glasses (one to three rows). Each row's filled glasses are kept in counters;
 * glasses fill across rows, so the day's water count is the sum of the counters.
 */
public final class WaterAdapter extends RecyclerView.Adapter {
    public static final int GLASSES_PER_ROW = 6;
    public static final int MAX_ROWS = 3;

    public final ArrayList counters = new ArrayList();
    public final TrackerCallback listener;
    /**
     * The first tap on the glasses is logged once (WaterTouchListener clears it).
     */
    public boolean logPending = true;

    public WaterAdapter(Integer count, TrackerCallback listener) {
        this.listener = listener;
        fill(count != null ? count : 0);
    }

    private void fill(int count) {
        counters.clear();
        int rows = Math.min(MAX_ROWS, Math.max(1, (count + GLASSES_PER_ROW - 1) / GLASSES_PER_ROW));
        int left = count;
        for (int i = 0; i < rows; i++) {
            int inRow = Math.max(0, Math.min(GLASSES_PER_ROW, left));
            counters.add(new Counter(inRow));
            left -= inRow;
        }
    }

    /**
     * Shows the given number of glasses, in as many rows as they need; the row buttons follow the
     * new row count.
     */
    public final void setWaterCount(int count) {
        fill(count);
        notifyDataSetChanged();
        if (listener instanceof DayTilesFragment) {
            ((DayTilesFragment) listener).showTrackingDialog(getMode());
        }
    }

    /**
     * Filled glasses in all rows.
     */
    public final int getRating() {
        int total = 0;
        for (Object counter : counters) {
            total += ((Counter) counter).count;
        }
        return total;
    }

    /**
     * The number of rows, which decides the row buttons.
     */
    public final int getMode() {
        return counters.size();
    }

    /**
     * A row was added or removed: the glasses left in the rows are the day's water count.
     */
    public final void onRowsChanged() {
        if (listener instanceof DayTilesFragment) {
            ((DayTilesFragment) listener).saveWaterCount(getRating());
        }
    }

    @Override
    public final int getItemCount() {
        return counters.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.water_tracker_row, parent, false);
        return new WaterTrackerViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WaterTrackerViewHolder) holder).glasses.setRating(((Counter) counters.get(position)).count);
    }
}
