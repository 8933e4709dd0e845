package apicompat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

/**
 * Platform calls that need a newer API level than the app's minimum, kept in their own class so
 * callers only load them after checking Build.VERSION.SDK_INT.
 */
public abstract class PlatformCalls {

    /**
     * API 23. The alarm fires at the exact wall-clock time, also in Doze, and wakes the device.
     */
    public static void setExactAlarm(AlarmManager alarmManager, long timestamp, PendingIntent pendingIntent) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
    }

    /**
     * API 23. Used when exact alarms are not allowed: the system may deliver the alarm somewhat
     * later, also in Doze.
     */
    public static void setInexactAlarm(AlarmManager alarmManager, long timestamp, PendingIntent pendingIntent) {
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
    }

    // API 23
    public static StaticLayout.Builder obtainBuilder(CharSequence text, int end, TextPaint paint, int width) {
        return StaticLayout.Builder.obtain(text, 0, end, paint, width);
    }

    // API 23
    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic direction) {
        builder.setTextDirection(direction);
    }
}
