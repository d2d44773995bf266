// Stand-in for the private menu state of appcompat's Toolbar (its menu view, menu host helper and
// menu callback); only unreached kinds of app.delegate.TaggedDelegate use it.
package toolbar;

import androidx.appcompat.view.menu.MenuBuilder;
import java.util.concurrent.CopyOnWriteArrayList;

public class ToolbarMenuState {
    /** The menu builder callback set on the toolbar. */
    public MenuBuilder.Callback V0;
    /** The toolbar's menu view. */
    public MenuView a = new MenuView();
    /** The toolbar's menu host helper. */
    public MenuHost G = new MenuHost();

    public static class MenuView {
        public Presenter t;
    }

    public static class Presenter {
        /** Whether the overflow menu is showing. */
        public boolean m() {
            return false;
        }
    }

    public static class MenuHost {
        public CopyOnWriteArrayList<androidx.fragment.app.T_2> c = new CopyOnWriteArrayList<>();
    }
}
