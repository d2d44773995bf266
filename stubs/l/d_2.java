// Stand-in for AppCompat's package-private CascadingMenuPopup (and its menu info), reached only from D3_2's hover kinds.
package l;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/** A cascading menu popup: {@code f} posts submenu hovers, {@code h} lists the showing menus. */
public class d_2 {
    public final Handler f = new Handler(Looper.getMainLooper());
    public final List<c_2> h = new ArrayList<>();
}
