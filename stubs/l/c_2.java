// Stand-in for AppCompat's package-private CascadingMenuPopup (and its menu info), reached only from D3_2's hover kinds.
package l;

import androidx.appcompat.view.menu.MenuBuilder;

/** One showing menu of a {@link d_2}. */
public class c_2 {
    public final MenuBuilder b;

    public c_2(MenuBuilder menu) {
        this.b = menu;
    }
}
