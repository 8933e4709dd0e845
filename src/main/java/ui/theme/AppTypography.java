/*
 * Builds a four-weight Helvetica Neue font family and a ThemeTypography of twelve text styles on
 * it, which ThemedContainer passes to ThemeHost.provide. Static initializers run in textual order,
 * so fontFamily is ready before the block that builds textStyles.
 */
package ui.theme;

import support.CursorQuery;

import fi.seehowyoueat.coach.R;

import app.onboarding2.h0_2;

import units.AccessChecks;

import fonts.FamilyList;
import fonts.FontItem;

import q3.d0_2;

import app.ui2.ThemeTypography;

import util.ArrayHelpers;

// Helvetica Neue font family and the text styles built on it.
public abstract class AppTypography {
    /**
     * Pairs the bd, roman, lt and th font resources each with its own d0_2 constant.
     */
    private static final FontItem[] getFontsArray()
        {
        return (new FontItem[] {
                CursorQuery.createFont(R.font.helvetica_neue_bd, d0_2.h),
                CursorQuery.createFont(R.font.helvetica_neue_roman, d0_2.g),
                CursorQuery.createFont(R.font.helvetica_neue_lt, d0_2.f),
                CursorQuery.createFont(R.font.helvetica_neue_th, d0_2.e),
        });
        }
    /**
     * Must stay above the static block, which reads it; if it were declared after that block, the
     * styles would be built with a null family.
     */
    public static final FamilyList fontFamily = new FamilyList(ArrayHelpers.toList(getFontsArray()));

    static {
        // Sizes fall from 33.6 to 14 with line heights from 40 to 20; the first four entries and
        // the ninth take 3 and 16613337 where the rest take 0 and 16646105, and all use d0_2.f,
        // d0_2.g or d0_2.h as weight.
        textStyles = new ThemeTypography(
                new h0_2(0, AccessChecks.fromDouble(33.6), d0_2.f, fontFamily, 0, 3, AccessChecks.fromInt(40), 16613337),
                new h0_2(0, AccessChecks.fromDouble(30.8), d0_2.f, fontFamily, 0, 3, AccessChecks.fromInt(37), 16613337),
                new h0_2(0, AccessChecks.fromInt(28), d0_2.f, fontFamily, 0, 3, AccessChecks.fromInt(34), 16613337),
                new h0_2(0, AccessChecks.fromDouble(25.2), d0_2.f, fontFamily, 0, 3, AccessChecks.fromInt(32), 16613337),
                new h0_2(0, AccessChecks.fromInt(22), d0_2.f, fontFamily, 0, 0, AccessChecks.fromInt(28), 16646105),
                new h0_2(0, AccessChecks.fromInt(22), d0_2.h, fontFamily, 0, 0, AccessChecks.fromInt(28), 16646105),
                new h0_2(0, AccessChecks.fromInt(16), d0_2.g, fontFamily, 0, 0, AccessChecks.fromInt(22), 16646105),
                new h0_2(0, AccessChecks.fromInt(16), d0_2.f, fontFamily, 0, 0, AccessChecks.fromInt(22), 16646105),
                new h0_2(0, AccessChecks.fromInt(18), d0_2.g, fontFamily, 0, 3, AccessChecks.fromInt(24), 16613337),
                new h0_2(0, AccessChecks.fromInt(14), d0_2.g, fontFamily, 0, 0, AccessChecks.fromInt(20), 16646105),
                new h0_2(0, AccessChecks.fromInt(18), d0_2.h, fontFamily, 0, 0, AccessChecks.fromInt(24), 16646105),
                new h0_2(0, AccessChecks.fromInt(14), d0_2.h, fontFamily, 0, 0, AccessChecks.fromInt(20), 16646105),
                7
        );
    }

    /**
     * Blank final, assigned once in the static block above.
     */
    public static final ThemeTypography textStyles;
}
