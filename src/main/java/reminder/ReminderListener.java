/*
 * Callbacks that ReminderStore sends to each registered listener when reminder settings change.
 */
package reminder;

public interface ReminderListener {
    public void onDisabled();
    public void onEnabled();
    public void onUpdate();
}
