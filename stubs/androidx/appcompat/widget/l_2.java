// Stand-in for appcompat's internal ActionMenuPresenter (package-private); only unreached kinds of
// app.delegate.TaggedDelegate use it.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class l_2 {
    /** The presenter's menu. */
    public MenuBuilder c;
    /** The presenter's callback. */
    public MenuPresenter.Callback e;
    /** The id of the item whose submenu is open. */
    public int y;
}
