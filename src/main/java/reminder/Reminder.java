/*
 * Holds one user reminder, which ReminderStore keeps in its list and saves as one JSON object.
 */
package reminder;

import org.json.JSONObject;

public final class Reminder {
    public static final Integer LIMIT = 100;
    public Integer code;
    public String key;
    public String name;
    public Boolean enabled;
    public String time;

    public Reminder(String key, Integer code, String name, String time, Boolean enabled) {
        this.key = key;
        this.code = code;
        this.name = name;
        this.time = time;
        this.enabled = enabled;
    }

    /**
     * Reads the same names that ReminderStore.saveReminders writes. Any failure is swallowed, so
     * the failing field and every field after it stay null.
     */
    public Reminder(JSONObject object) {
        try {
            key = object.getString("");
            code = object.getInt("code");
            name = object.getString("name");
            time = object.getString("time");
            enabled = object.getBoolean("enabled");
        } catch (Throwable th) {
        }
    }
}
