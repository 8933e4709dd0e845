package app.ui;

/**
 * Small static helpers that the build merged into one class: string joining.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(String prefix, long value) {
        return prefix + value;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

}
