/*
 * Handles touches on the water glasses. A quick tap, meaning a down and an up within 200 ms, sets
 * the water count from the tap position when the user has access. Without access the tap opens the
 * offer screen instead, at most once per second. The down time is stored on the holder and read
 * back on the up. Any exception is sent to the crash reporter, and the event is then consumed.
 */
package app.ui.tracker;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import analytics.crash.CrashReporter;

import access.AccessChecks;
import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import tracking.Analytics;
import app.ui3.TrackerCallback;
import app.util.AppNavigator;

import java.util.Calendar;

import androidx.fragment.app.FragmentActivity;

public final class WaterTouchListener implements View.OnTouchListener {

    public final WaterTrackerViewHolder holder;
    public final View view;
    /**
     * Starting at -1000 ms makes the first once-per-second check pass, because elapsedRealtime is
     * never negative and so the difference is at least 1000.
     */
    private long lastOfferTime = -1000L;

    public WaterTouchListener(WaterTrackerViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public boolean onTouch(View touchView, MotionEvent motionEvent) {

        try {
            // ACTION_DOWN only records its time (consumed, so the ACTION_UP follows), and the
            // ACTION_UP goes on to the time check: a tap acts once. Every other action is consumed
            // with no effect.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    holder.lastTouchTime = Calendar.getInstance().getTimeInMillis();
                    return true;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    return true;
            }
            // A down at t and an up at t + 250 ms gives 250, which is at least 200, so the touch
            // counts as a hold and is consumed with no effect.
            if (Calendar.getInstance().getTimeInMillis() - holder.lastTouchTime >= 200L) {
                return true;
            }
            boolean access = AccessChecks.hasAccess(view.getContext());
            final WaterAdapter adapter = holder.adapter;
            if (access) {

                // The analytics event is logged only while logPending is true; clearing it right
                // after means later taps do not log again.
                if (adapter.logPending) {
                    Analytics.logEvent("Water tracker", "Coach");
                }

                adapter.logPending = false;
                // x is relative to the touched view, which setRatingFromTouch divides by the
                // glasses' width.
                WaterTrackerViewHolder.setRatingFromTouch(holder, motionEvent.getX());
            } else {
                // Without access a tap opens the offer
                TrackerCallback callback = adapter.listener;
                if (callback != null) {
                    // The adapter's listener must be a DayTilesFragment whose parent fragment is a
                    // TodayFragment, or the casts throw and the crash reporter records it.
                    DayTilesFragment fragment = (DayTilesFragment) callback;
                    if (SystemClock.elapsedRealtime() - lastOfferTime >= 1000L) {
                        lastOfferTime = SystemClock.elapsedRealtime();
                        fragment.preferences.w("offer.shown.from", "Water");
                        fragment.preferences.q("water_tracker");
                        FragmentActivity activity = ((TodayFragment) fragment.getParentFragment()).getActivity();
                        if (activity != null) {
                            AppNavigator.showOffer(activity);
                        }
                    }
                }
            }
            // Returning false for a handled tap leaves the event unconsumed, so the view's own
            // touch handling still runs.
            return false;
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
        return true;
    }
}
