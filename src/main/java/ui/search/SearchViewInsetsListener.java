/*
 * Window-insets listener for a SearchView with two entry points. One forwards the insets to
 * SearchView.e, and the other pads view g by the system insets on top of its initial padding. Both
 * return the insets unchanged.
 */
package ui.search;

import android.view.View;

import androidx.recyclerview.widget.l0_2;

import com.google.android.material.search.SearchView;

import app.settings.AppSettings;
import compat.InsetsApplyListener;
import compat.WindowInsetsHolder;
import text.layout.PaddingInsetsListener;

public final class SearchViewInsetsListener implements InsetsApplyListener, PaddingInsetsListener {
    public final SearchView searchView;

    public SearchViewInsetsListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insets) {
        SearchView.e(searchView, insets);
        return insets;
    }

    @Override
    public final WindowInsetsHolder onApplyInsetsWithPadding(View view, WindowInsetsHolder insets, l0_2 initialPadding) {
        // Initial padding fields a and c are treated as start and end and swapped under
        // right-to-left layout to map onto physical sides. For example, with a=16, c=8 and a left
        // inset of 24 under RTL, the left padding becomes 24+8=32.
        boolean isRtl = AppSettings.isLayoutRtl(searchView.g);
        int insetLeft = isRtl ? initialPadding.c : initialPadding.a;
        int insetRight = isRtl ? initialPadding.a : initialPadding.c;
        searchView.g.setPadding(
                insets.leftInset() + insetLeft,
                initialPadding.b,
                insets.rightInset() + insetRight,
                initialPadding.d
        );
        return insets;
    }
}
