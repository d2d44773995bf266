// Stand-in for Material's minified NavigationMenuPresenter internals; reached only from kind 14 of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package com.google.android.material.internal;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

public class t_2 implements MenuPresenter {
    /** The menu. */
    public MenuBuilder c;
    /** The menu adapter. */
    public l_2 e;

    /** Updates the menu view. */
    public void d(boolean cleared) {
        if (e != null) {
            e.c = false;
        }
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        this.c = menu;
    }

    /**
     * Gives null in this stub, whereas Material's NavigationMenuPresenter inflates and returns its
     * navigation menu view.
     */
    @Override
    public MenuView getMenuView(ViewGroup root) {
        return null;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        d(cleared);
    }

    @Override
    public void setCallback(Callback cb) {
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public int getId() {
        return 0;
    }

    /**
     * Gives null here; Material's presenter saves its menu and adapter state in a Bundle.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }
}
