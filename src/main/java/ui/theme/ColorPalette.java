/*
 * Builds the app's ThemeColors once at class load from fixed ARGB values, and ThemedContainer
 * hands this palette to ThemeHost.provide along with the text styles.
 */
package ui.theme;

import androidx.compose.ui.graphics.ColorKt;

import app.ui2.ThemeColorFactory;
import app.ui2.ThemeColors;

import colors.ColorConstants;

public abstract class ColorPalette {
    public static final ThemeColors palette;

    static {
        // Each value is an opaque ARGB literal, alpha FF, converted by ColorKt.Color into a packed
        // color long.
        long color = ColorKt.Color(0xFF8DC63FL);
        long color2 = ColorKt.Color(0xFFCAE4A7L);
        long color3 = ColorKt.Color(0xFF5271FFL);
        long color4 = ColorKt.Color(0xFF76A1FFL);
        long color5 = ColorKt.Color(0xFFFE2B7FL);
        ColorKt.Color(0xFFFE7F2BL);
        ColorKt.Color(0xFFFECF2BL);
        long color6 = ColorKt.Color(0xFFC6C6C6L);
        long color7 = ColorKt.Color(0xFF777777L);

        // Most custom colors are passed twice in adjacent positions; slots without a custom color
        // take ColorConstants.unspecified or baseColor, and the last argument is passed through as
        // given.
        palette = ThemeColorFactory.createColors(
                color,
                color,
                color2,
                color2,
                color3,
                color3,
                color4,
                color4,
                color7,
                color7,
                color6,
                color6,
                ColorConstants.unspecified,
                ColorConstants.unspecified,
                ColorConstants.unspecified,
                ColorConstants.baseColor,
                ColorConstants.unspecified,
                ColorConstants.unspecified,
                color5,
                color5,
                -13107184
        );
    }
}
