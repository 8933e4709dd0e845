/*
 * Callback for an action on the item at a position, with its view.
 */
package analytics;

import android.view.View;

public interface OnItemActionListener {
    void onItemAction(int pos, int action, View select, boolean selection);
}
