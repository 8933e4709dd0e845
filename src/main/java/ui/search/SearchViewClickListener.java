/*
 * Click listener for a Material SearchView whose sourceId picks the action. Id 0 calls o.j()
 * unless the view is hidden or hiding, id 1 calls k(), and any other id empties the text field j_3
 * and then calls i().
 */
package ui.search;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final SearchView searchView;
    public final int sourceId;

    public SearchViewClickListener(SearchView searchView, int sourceId) {
        this.sourceId = sourceId;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        switch (sourceId) {
            case 0:
                int defaultDecorViewAccessibilityImportance = SearchView.D;
                // The transition-state guard keeps a click that arrives while the view is already
                // hidden or on its way out from calling o.j().
                if (!searchView.B.equals(TransitionState.HIDDEN) &&
                        !searchView.B.equals(TransitionState.HIDING))
                    searchView.o.j();
                break;
            case 1:
                int defaultDecorViewAccessibilityImportance1 = SearchView.D;
                searchView.k();
                break;
            default:
                searchView.j_3.setText("");
                searchView.i();
                break;
        }
    }
}
