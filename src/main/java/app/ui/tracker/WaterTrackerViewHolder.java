/*
 * Row holder for the water tracker. Each row shows a WaterTrackerGlasses bar, and the row's
 * adapter position indexes a Counter in the adapter's counters list. setRatingFromTouch turns a
 * tap's x into a glass count for this row, sets every earlier row to six and every later row to
 * zero, saves the adapter's rating through the DayTilesFragment and redraws. Without access the
 * bar is made indicator-only.
 */
package app.ui.tracker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import analytics.ActionTask;

import access.AccessChecks;
import app.coach.DayTilesFragment;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.view.WaterTrackerGlasses;
import fi.seehowyoueat.coach.R;


import reminder.Counter;

public final class WaterTrackerViewHolder extends RecyclerView.ViewHolder {

    public final WaterAdapter adapter;
    public final WaterTrackerGlasses glasses;
    /**
     * Written by WaterTouchListener on each down and compared on the up to tell a tap from a hold.
     */
    public long lastTouchTime;

    public WaterTrackerViewHolder(final WaterAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;

        glasses = itemView.findViewById(R.id.water_ratingBar);
        glasses.setOnTouchListener(new WaterTouchListener(this, itemView));

        boolean owned = AccessChecks.hasAccess(itemView.getContext());

        if (!owned) {
            glasses.setIsIndicator(true);
        }
    }

    public static void setRatingFromTouch(WaterTrackerViewHolder holder, float x) {

        // Six glasses share the width: with a width of 600 and x = 250, 250 / 600 * 6 = 2.5,
        // truncated to 2, plus 1 gives glass 3.
        int tapped = (int) (x / holder.glasses.getWidth() * 6) + 1; // # of tapped glass, starting from 1
        // A holder with no bound adapter has no valid position, so a task is queued and no counts
        // change.
        if (holder.getBindingAdapter() == null) {
            ShyeApplication.getContainer().executor.execute(
                    new ActionTask("Binding error", 14));
            return;
        }
        final WaterAdapter adapter = holder.adapter;
        // if at or below the rating in adapter already - slide back one glass
        if (tapped <= ((Counter) adapter.counters.get(holder.getAdapterPosition())).count) {
            tapped--;
        }
        int position = holder.getAdapterPosition();
        // With three rows, position 1 and tapped 2, the counts become [6, 2, 0].
        for (int i = 0; i < adapter.counters.size(); i++) {
            if (i < position) { // before current one - all are checked
                Counter counter = (Counter) adapter.counters.get(i);
                counter.count = 6;
                adapter.counters.set(i, counter);
            } else if (i == position) { // current one - partially
                Counter counter = (Counter) adapter.counters.get(i);
                counter.count = tapped;
                adapter.counters.set(i, counter);
            } else { // after current one - none are checked
                Counter counter = (Counter) adapter.counters.get(i);
                counter.count = 0;
                adapter.counters.set(i, counter);
            }
        }

        // Read only after every counter is updated, so the saved rating reflects the new counts.
        int rating = adapter.getRating();

        DayTilesFragment fragment = (DayTilesFragment) adapter.listener;
        fragment.notesSaving = true;
        fragment.saveWaterCount(rating);
        // A full refresh is needed because rows before and after the tapped one changed too.
        adapter.notifyDataSetChanged();
    }
}
