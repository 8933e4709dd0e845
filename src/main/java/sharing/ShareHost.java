package sharing;

/**
 * Marks a screen that can be shared as a picture (TodayFragment); no member of it is called.
 */
public interface ShareHost {
}
