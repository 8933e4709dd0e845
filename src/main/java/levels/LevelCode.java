package levels;

/**
 * Measure (plate size) codes of the measure pager: codes start at 1, pages at 0 (the inverse of
 * app.camera.UrlJoiner.toPagePosition).
 */
public final class LevelCode {
    private LevelCode() {
    }

    public static int fromPosition(int position) {
        return position + 1;
    }
}
