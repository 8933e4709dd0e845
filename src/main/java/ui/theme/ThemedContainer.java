/*
 * Wraps composable content in the app theme by handing ColorPalette.palette and
 * AppTypography.textStyles to ThemeHost.provide.
 */
package ui.theme;

import slots.ComposableSlot;

import support.CursorQuery;

import callbacks.RestartCallback;

import fi.seehowyoueat.coach.R;

import fonts.FamilyList;
import fonts.FontItem;

import q3.d0_2;

import runtime.RestartScope;

import t1.k_2;
import t1.o_2;

import theming.ThemeHost;

import util.ArrayHelpers;

public abstract class ThemedContainer {

    public static final void Content(final ComposableSlot content, k_2 composer, final int i) {
        o_2 impl = (o_2) composer;
        impl.X(-1506042281);
        // When the bits of i under mask 14 are zero, flags becomes 4 or 2 from impl.i(content)
        // combined with i; otherwise i is used as given.
        int flags = (i & 14) == 0 ? (impl.i(content) ? 4 : 2) | i : i;
        // ThemeHost.provide is skipped only when flags & 11 equals 2 and impl.A() is true. The
        // content bits shift up nine places, so flags 4 gives 2048, ORed with 390 to give 2438.
        if ((flags & 11) != 2 || !impl.A()) { ThemeHost.provide(ColorPalette.palette, null, AppTypography.textStyles, content, impl, (flags << 9) & 7168 | 390, 2); }
        else { impl.P(); }
        RestartScope scope = impl.t();
        // When impl.t() returns a scope, it stores a RestartCallback holding i, 8 and the same
        // content.
        if (scope != null) { scope.updateBlock = new RestartCallback(i, 8, content); }
    }

    private static final FontItem[] getFontsArray() {
        return new FontItem[] {
            CursorQuery.createFont(R.font.helvetica_neue_lt, d0_2.e)
        };
    }

    static {
        new FamilyList(ArrayHelpers.toList(getFontsArray()));
    }
}
