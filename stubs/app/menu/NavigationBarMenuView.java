// Stand-in for Material's NavigationBarMenuView state (its private menu and presenter are not exposed by the served artifact); reached only from kind 15 of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class NavigationBarMenuView {
    public MenuBuilder E;
    public MenuPresenter D;
}
