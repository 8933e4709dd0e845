/*
 * Runs a menu item's action by its id when clicked, as if the item had been chosen from the menu.
 * The kind value makes no difference to the result.
 */
package app.sharing;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    public final MenuItem item;
    public final Menu menu;

    public MenuItemClickListener(Object obj, Menu menu, MenuItem menuItem, int i) {
        this.kind = i;
        this.owner = obj;
        this.menu = menu;
        this.item = menuItem;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Menu menu = this.menu;
        MenuItem menuItem = this.item;
        switch (i) {
            case 0:
                // performIdentifierAction finds the item by id in this menu and runs it. Flags 0
                // asks for no special behaviour.
                menu.performIdentifierAction(menuItem.getItemId(), 0);
                return;
            default:
                menu.performIdentifierAction(menuItem.getItemId(), 0);
        }
    }
}
