package app.listeners;

/**
 * Marks the fragment that holds the daily notes field of one day.
 */
public interface NotesListener {
}
