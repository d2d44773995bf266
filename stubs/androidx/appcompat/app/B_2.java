// Stand-in for appcompat's internal AppCompatDelegateImpl.PanelFeatureState; only unreached kinds of app.delegate.TaggedDelegate use it.
package androidx.appcompat.app;

import androidx.appcompat.view.menu.MenuBuilder;

public class B_2 {
    /** The panel's feature id. */
    public int a;
    /** The panel's menu. */
    public MenuBuilder h;
}
