package item;

import android.view.View;

/**
 * Told the new vertical position whenever a ScrollViewEx scrolls.
 */
public interface ScrollListener {
    void onScrolled(View view, int scrollY);
}
