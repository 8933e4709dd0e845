package ui;

/**
 * Marks a screen whose content scrolls (TodayFragment); no member of it is called.
 */
public interface ScrollableFragment {
}
