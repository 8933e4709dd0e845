package ui;

/**
 * Marks a screen that can be refreshed (TodayFragment); no member of it is called.
 */
public interface Refreshable {
}
