package navigation;

/**
 * The tags of MainActivity's tabs, in tab order: today, week, tips, extra (blog) and settings.
 */
public abstract class TabIndexes {
    public static final String[] TAGS = {"today", "week", "tips", "extra", "settings"};

    /**
     * The position of the tab with this tag, or -1 for an unknown tag.
     */
    public static int indexOf(String tag) {
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].equals(tag)) {
                return i;
            }
        }
        return -1;
    }
}
