// Stand-in for Material's minified NavigationMenuPresenter internals; reached only from kind 14 of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package com.google.android.material.internal;

import androidx.appcompat.view.menu.MenuItemImpl;

public class l_2 {
    /** Set while an item is being selected. */
    public boolean c;
    public MenuItemImpl checkedItem;

    /** Marks the item as the checked one. */
    public void i(MenuItemImpl item) {
        this.checkedItem = item;
    }
}
