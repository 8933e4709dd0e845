/*
 * Keeps user reminders and per-category reminder settings in the "shye_time_settings" shared
 * preferences and notifies registered listeners when they change. Reminders live in the static
 * reminders list. loadReminders fills the list from a JSON array stored under "user_reminders",
 * and saveReminders writes it back. updateReminder replaces an entry, saves the list and notifies
 * listeners. Category settings are looked up through the key maps, which give each MealCategory
 * its preference key or default.
 */
package reminder;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import fi.telretix.shye.ShyeApplication;

import meal.MealCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import settings.SettingKeyMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ReminderStore {
    /**
     * Cache of Reminder objects. loadReminders returns it as is once it is non-empty, and only a
     * non-empty load replaces it.
     */
    public static ArrayList reminders = new ArrayList();
    /**
     * Holds ReminderListener instances; the notify methods synchronize on the class while
     * iterating over it.
     */
    public static final LinkedList listeners = new LinkedList();
    /**
     * These maps give each MealCategory the preference key for its reminder time, enabled flag and
     * text; defaultTimes gives the time used when none is stored.
     */
    public static final SettingKeyMap timeKeys = new SettingKeyMap(3);
    public static final SettingKeyMap enabledKeys = new SettingKeyMap(4);
    public static final SettingKeyMap textKeys = new SettingKeyMap(5);
    public static final SettingKeyMap defaultTimes = new SettingKeyMap(6);

    public static synchronized void notifyDisabled() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ReminderListener) it.next()).onDisabled();
        }
    }

    public static synchronized void notifyEnabled() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((ReminderListener) it.next()).onEnabled();
        }
    }

    public static long getTimeMillis(Context context, MealCategory category) {
        String[] split = getTimeString(context, category).split("\\.|:|\\s");
        // Splits on '.', ':' or whitespace and uses the first two parts as hours and minutes, so
        // "07:30" gives 7*3600000 + 30*60000 = 27000000. A string with fewer than two parts
        // throws.
        return Integer.parseInt(split[0]) * 3600000L + Integer.parseInt(split[1]) * 60000L;
    }

    /**
     * Returns 1 when context is null or the key is missing. defaultValue is passed to getInt only
     * when the key already exists.
     */
    public static int getIntSetting(Context context, int defaultValue, String key) {
        if (context == null) {
            return 1;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("shye_time_settings", 0);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getInt(key, defaultValue);
        }
        return 1;
    }

    /**
     * An empty stored text is reported as null.
     */
    public static String getTextSetting(ShyeApplication application, MealCategory category) {
        String string = getStringSetting(application, (String) textKeys.get(category), "");
        if (string.isEmpty()) {
            return null;
        }
        return string;
    }

    /**
     * A missing key counts as enabled, because getIntSetting returns 1 for it.
     */
    public static boolean isEnabled(ContextWrapper wrapper, MealCategory category) {
        int intSetting = getIntSetting(wrapper, 1, (String) enabledKeys.get(category));
        Integer num = 1;
        return intSetting == num;
    }

    public static String getTimeString(Context context, MealCategory category) {
        return getStringSetting(context, (String) timeKeys.get(category), (String) defaultTimes.get(category));
    }

    /**
     * Every setting shares the "shye_time_settings" file opened in private mode 0. context must be
     * non-null.
     */
    public static String getStringSetting(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("shye_time_settings", 0).getString(key, defaultValue);
    }

    /**
     * Linear search returning the first match; key must be non-null.
     */
    public static int indexOfReminder(String key) {
        for (int i = 0; i < reminders.size(); i++) {
            if (key.equals(((Reminder) reminders.get(i)).key)) {
                return i;
            }
        }
        return -1;
    }

    public static List loadReminders(ShyeApplication application) {
        if (reminders.size() > 0) {
            return reminders;
        }
        ArrayList arrayList = new ArrayList();
        String stringSetting = getStringSetting(application, "user_reminders", null);
        if (stringSetting != null) {
            try {
                JSONArray jSONArray = new JSONArray(stringSetting);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    arrayList.add(new Reminder(jSONObject));
                }
            } catch (Throwable th) {
                // A malformed array or entry discards the whole load and leaves the cache as it
                // was.
                return null;
            }
        }
        // A missing or empty stored array returns null and does not replace the cache.
        if (arrayList.size() <= 0) {
            return null;
        }
        reminders = arrayList;
        return arrayList;
    }

    public static void saveReminders(Context context) {
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = (Reminder) reminders.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("", reminder.key);
                object.put("code", reminder.code);
                object.put("name", reminder.name);
                object.put("time", reminder.time);
                object.put("enabled", reminder.enabled);
            } catch (Throwable th) {
                // If any put throws, null is added to the array in place of that reminder's
                // object.
                object = null;
            }
            jSONArray.put(object);
        }
        // An empty list writes nothing, so a previously saved array stays in place. apply() writes
        // asynchronously.
        if (jSONArray.length() > 0) {
            String jSONArray2 = jSONArray.toString();
            SharedPreferences.Editor edit = context.getSharedPreferences("shye_time_settings", 0).edit();
            edit.putString("user_reminders", jSONArray2);
            edit.apply();
        }
    }

    /**
     * Writes only when the requested state differs from the stored one. A missing key reads as 1,
     * so enabling then writes nothing. Both kinds of change notify listeners through
     * notifyDisabled.
     */
    public static void setGoalReminderEnabled(Context context, boolean enabled) {
        int intSetting = getIntSetting(context, 1, "goal_reminder_enabled");
        if (intSetting != (enabled ? 1 : 0) && enabled) {
            SharedPreferences.Editor edit = context.getSharedPreferences("shye_time_settings", 0).edit();
            edit.putInt("goal_reminder_enabled", 1);
            edit.apply();
            notifyDisabled();
        } else if (intSetting != (enabled ? 1 : 0) && !enabled) {
            SharedPreferences.Editor edit2 = context.getSharedPreferences("shye_time_settings", 0).edit();
            edit2.putInt("goal_reminder_enabled", 0);
            edit2.apply();
            notifyDisabled();
        }
    }

    /**
     * time must be non-null. An absent stored value reads as empty, and listeners are notified
     * only when time differs from it.
     */
    public static void setGoalReminderTime(Context context, String time) {
        if (!time.equals(getStringSetting(context, "goal_reminder_time", ""))) {
            SharedPreferences.Editor edit = context.getSharedPreferences("shye_time_settings", 0).edit();
            edit.putString("goal_reminder_time", time);
            edit.apply();
            notifyDisabled();
        }
    }

    /**
     * An unknown key leaves the list unchanged, but the list is still saved and onEnabled is still
     * sent.
     */
    public static void updateReminder(Context context, Reminder reminder) {
        int indexOfReminder = indexOfReminder(reminder.key);
        if (indexOfReminder >= 0) {
            reminders.set(indexOfReminder, reminder);
        }
        saveReminders(context);
        notifyEnabled();
    }
}
