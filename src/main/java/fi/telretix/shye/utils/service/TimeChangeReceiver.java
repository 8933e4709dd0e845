package fi.telretix.shye.utils.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the system's time zone, clock and date changes and hands each of them to
 * onTimeChanged. Other broadcasts are ignored.
 */
public abstract class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_DATE_CHANGED.equals(action)) {
            onTimeChanged();
        }
    }

    public abstract void onTimeChanged();
}
