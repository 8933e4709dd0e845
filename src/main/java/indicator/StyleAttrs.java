/*
 * Holds four constant integer arrays, one per indicator style. Each array is in ascending numeric
 * order, and 16842964 appears in all four. final fixes only the array reference, so every caller
 * shares the same array objects.
 */
package indicator;

public abstract class StyleAttrs {
    public static final int[] circleIndicator = {16842948, 16842964, 2130968754, 2130969088, 2130969507, 2130969560, 2130969644,
            2130969678, 2130969679};
    public static final int[] lineIndicator = {16842964, 2130968754, 2130969147, 2130969329, 2130969602, 2130969679, 2130969886};
    public static final int[] titleIndicator = {16842901, 16842904, 16842964, 2130968810, 2130969136, 2130969137, 2130969138,
            2130969139, 2130969140, 2130969141, 2130969327, 2130969601, 2130969602, 2130969842, 2130969858};
    public static final int[] underlineIndicator = {16842964, 2130969080, 2130969081, 2130969082, 2130969602};
}
